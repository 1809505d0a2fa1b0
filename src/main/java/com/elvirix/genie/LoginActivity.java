package com.elvirix.genie;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.service.BackendSyncService;
import com.elvirix.genie.service.OauthInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.http.conn.HttpHostConnectException;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;

import unnamed.AppConfig;
import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.AccountUtils;
import unnamed.ImageUtils;
import unnamed.ProfileStore;
import unnamed.AuthService;
import unnamed.AuthException;
import unnamed.ApiException;
import unnamed.ForgotPasswordClickListener;
import unnamed.FacebookLoginTouchListener;
import unnamed.FacebookUserInfoCallback;
import unnamed.GoogleLoginClickListener;
import unnamed.SignUpClickListener;
import unnamed.PrivacyPolicyClickListener;
import unnamed.GplusTokenLoginTask;
import unnamed.SambaLoginReceiver;
import unnamed.FacebookSessionCallback;
import unnamed.LoginClickListener;
import unnamed.FacebookLoginTask;
import unnamed.DeferredLoginRunnable;
import unnamed.EmailLoginTask;

/**
 * This class offers both email sign up and third party application login mechanisms in one Activity.
 * An extra parameter is used to tell whether this Activity is sign up (when true) or sign in (when false).
 */
public class LoginActivity extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Null when the "account" preferences hold no app_uuid.
   */
  private String appUuid;

  private boolean googlePlayAvailable = false;

  // Login states
  private boolean isSignUp;
  /**
   * Non-null while an email login is pending; submitEmailForm ignores taps until it is cleared.
   */
  private EmailLoginTask emailLoginTask = null;
  private DeferredLoginRunnable timeoutTask;
  private Handler handler;
  private BroadcastReceiver receiver;

  // UI references.
  private EditText nameField;
  private EditText emailField;
  private EditText passwordField;

  private Button signInButton;

  private Button registerButton;

  // Login data
  private String userId;
  private String email;
  private String password;
  private String imageUrl;
  private String displayName;
  private String birthday;
  /**
   * 0 for male, 1 for female, null when unknown.
   */
  private Integer gender;
  // 1 = email, 2 = Facebook, 3 = Google plus
  private int loginType;

  private TextView forgotPasswordText;

  private TextView errorText;

  private ProgressBar progressBar;

  // Facebook
  private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);

  private UiLifecycleHelper facebookHelper;

  private FacebookLoginTask backendTask = null;

  private LoginButton facebookLoginButton;


  // Google plus
  private GoogleApiClient googleApiClient;
  /* An intent for resolving Google account connection error. */
  private ConnectionResult connectionResult ;


  // Accessors used by the login listeners, receivers and tasks.
  public static int setLoginType(LoginActivity activity, int loginType) {
    activity.loginType = loginType;
    return loginType;
  }

  /**
   * Same mapping as toErrorCode: 5 for network errors, 1 for HTTP 400, otherwise -1.
   */
  public static int errorCodeFor(LoginActivity activity, Exception exception) {
    return activity.toErrorCode(exception);
  }

  public static Integer setGender(LoginActivity activity, Integer gender) {
    activity.gender = gender;
    return gender;
  }

  public static String setUserId(LoginActivity activity, String userId) {
    activity.userId = userId;
    return userId;
  }

  public static FacebookLoginTask getBackendTask(LoginActivity activity) {
    return activity.backendTask;
  }

  public static FacebookLoginTask setBackendTask(LoginActivity activity, FacebookLoginTask backendTask) {
    activity.backendTask = backendTask;
    return backendTask;
  }

  public static EmailLoginTask setEmailLoginTask(LoginActivity activity, EmailLoginTask emailLoginTask) {
    activity.emailLoginTask = emailLoginTask;
    return emailLoginTask;
  }

  public static void notifySessionStateChanged(LoginActivity activity, Session session, SessionState state,
          Exception exception) {
    activity.onSessionStateChanged(session, state, exception);
  }

  public static void displayError(LoginActivity activity, CharSequence error) {
    activity.showError(error);
  }

  public static void applyLoading(LoginActivity activity, boolean status) {
    activity.setLoading(status);
  }

  /**
   * False means startBackendTask refused and has already shown the reason.
   */
  public static boolean launchBackendTask(LoginActivity activity, AsyncTask task) {
    return activity.startBackendTask(task);
  }

  public static EditText getNameField(LoginActivity activity) {
    return activity.nameField;
  }

  public static String setDisplayName(LoginActivity activity, String displayName) {
    activity.displayName = displayName;
    return displayName;
  }

  public static void deliverLoginResult(LoginActivity activity, int errorCode) {
    activity.handleLoginResult(errorCode);
  }

  public static boolean setSignUp(LoginActivity activity, boolean isSignUp) {
    activity.isSignUp = isSignUp;
    return isSignUp;
  }

  public static String setEmail(LoginActivity activity, String email) {
    activity.email = email;
    return email;
  }

  public static boolean isSignUp(LoginActivity activity) {
    return activity.isSignUp;
  }

  public static Button getSignInButton(LoginActivity activity) {
    return activity.signInButton;
  }

  public static String setPassword(LoginActivity activity, String password) {
    activity.password = password;
    return password;
  }

  public static TextView getForgotPasswordText(LoginActivity activity) {
    return activity.forgotPasswordText;
  }

  public static String setBirthday(LoginActivity activity, String birthday) {
    activity.birthday = birthday;
    return birthday;
  }

  public static Button getRegisterButton(LoginActivity activity) {
    return activity.registerButton;
  }

  public static String getEmail(LoginActivity activity) {
    return activity.email;
  }

  public static void resetGoogleAccount(LoginActivity activity) {
    activity.clearGoogleAccount();
  }

  public static DeferredLoginRunnable getTimeoutTask(LoginActivity activity) {
    return activity.timeoutTask;
  }

  public static String getDisplayName(LoginActivity activity) {
    return activity.displayName;
  }

  public static String getPassword(LoginActivity activity) {
    return activity.password;
  }

  public static String getUserId(LoginActivity activity) {
    return activity.userId;
  }

  public static String getAppUuid(LoginActivity activity) {
    return activity.appUuid;
  }

  public static String getImageUrl(LoginActivity activity) {
    return activity.imageUrl;
  }

  public static void cancelPendingTasks(LoginActivity activity) {
    activity.clearPendingTasks();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // extract intent info
    isSignUp = getIntent().getBooleanExtra("com.elvirix.genie.login.extra.IS_SIGN_UP", true);

    // Init Facebook SDK lifecycle helper with the session callback.
    facebookHelper = new UiLifecycleHelper(this,sessionCallback);
    facebookHelper.onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_login);
    ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_a");

    int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if (statusCode == ConnectionResult.SUCCESS) {
      googlePlayAvailable = true;
    } else {
      if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
        // Show a dialog to user that it would fix the issue, however don't auto redirect.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, 9001);
        dialog.show();
      }

      // Google plus is not available yet, just keep disabled.
      findViewById(R.id.gplus_sign_in_button).setVisibility(View.GONE);
    }

    progressBar = (ProgressBar) findViewById(R.id.progress);

    // googleApiClient stays null unless Play services is available. onStop checks the flag; the
    // other Google methods rely on the sign-in button being hidden otherwise.
    if (googlePlayAvailable) {
      initGoogleClient();
    }

    // Set up the login form.
    emailField = (EditText) findViewById(R.id.email);
    nameField = (EditText) findViewById(R.id.name);
    passwordField = (EditText) findViewById(R.id.password);

    findViewById(R.id.login_form);
    signInButton = (Button) findViewById(R.id.sign_in_button);
    registerButton = (Button) findViewById(R.id.btn_go_register);
    errorText = (TextView) findViewById(R.id.err_msg_text);
    forgotPasswordText = (TextView) findViewById(R.id.text_forgot_password);

    nameField.setVisibility(isSignUp ? View.VISIBLE : View.GONE);

    // init listeners
    LoginClickListener signInClickListener = new LoginClickListener(this, null);
    passwordField.setOnEditorActionListener(signInClickListener);
    signInButton.setText(isSignUp ? R.string.action_sign_up : R.string.action_sign_in);
    signInButton.setOnClickListener(signInClickListener);
    forgotPasswordText.setVisibility(isSignUp ? View.GONE : View.VISIBLE);
    forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));


    // Facebook login UI
    facebookLoginButton = (LoginButton) findViewById(R.id.fb_button);
    facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
    facebookLoginButton.setOnTouchListener(new FacebookLoginTouchListener(this));
    facebookLoginButton.setUserInfoChangedCallback(new FacebookUserInfoCallback(this));



    // Google Plus sign-in
    findViewById(R.id.gplus_sign_in_button)
            .setOnClickListener(new GoogleLoginClickListener(this));

    // set invisible instead of gone
    if (isSignUp) {
      registerButton.setVisibility(View.INVISIBLE);
    } else {
      registerButton.setVisibility(View.VISIBLE);
      registerButton.setOnClickListener(new SignUpClickListener(this));
    }

    handler = new Handler();

    // read app UUID from preferences
    appUuid = getSharedPreferences("account", MODE_PRIVATE).getString("app_uuid", null);

    // Privacy Policy
    TextView textPrivacyPolicy = (TextView)findViewById(R.id.textview_privacy_policy);
    String text = getResources().getString(R.string.txt_login_privacy_policy);
    textPrivacyPolicy.setText(Html.fromHtml(text));
    findViewById(R.id.textview_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));


  }

  private void initGoogleClient() {
    googleApiClient = new GoogleApiClient.Builder(this)
    .addConnectionCallbacks(this)
    .addOnConnectionFailedListener(this)
    .addApi(Plus.API)
    .addScope(Plus.SCOPE_PLUS_LOGIN)
    .addScope(Plus.SCOPE_PLUS_PROFILE)
    .build();
  }

  @Override
  public void onStart() {
    super.onStart();
    // finish() does not end this method, so the screen is still tracked for a logged-in user.
    if (AccountUtils.isLoggedIn(this)) {
      finish();
    }

    Analytics.trackScreen("Login");
    Analytics.startFlurrySession(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (googlePlayAvailable) {
      googleApiClient.disconnect();
    }

    facebookHelper.onStop();
    // A login still waiting for its start is dropped with the runnable below, so the form takes a
    // new attempt when the user comes back.
    if (timeoutTask != null) {
      emailLoginTask = null;
      backendTask = null;
      setLoading(false);
    }
    // Unregisters the login receiver and cancels the pending runnable, so neither reaches this
    // activity after it stops.
    clearPendingTasks();
    Analytics.endFlurrySession(this);
  }


  @Override
  public void onResume() {
    super.onResume();
    // The session may be null at the very beginning.
    Session session = Session.getActiveSession();
    // Re-applies a session that is already opened or closed; a session still opening is left to
    // the callback.
    if (session != null && (session.isOpened() || session.isClosed()) ) {
      onSessionStateChanged(session, session.getState(), null);
    }
    facebookHelper.onResume();
  }


  @Override
  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    if (AppConfig.debugMode) {
      Log.d("Login", "onActivityResult():request=" + requestCode + ",code=" + responseCode + ",data=" + intent);
    }
    super.onActivityResult(requestCode, responseCode, intent);

    // Must match the request code passed to startResolutionForResult in onConnectionFailed and
    // resolveGoogleConnection.
    final int REQUEST_CODE_RESOLVE_ERR = 9000;

    if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
      if (responseCode == RESULT_OK) {
        // Clearing the stored failure makes the next resolveGoogleConnection connect instead of
        // reopening the resolution.
        connectionResult = null;
        googleApiClient.connect();
      } else {
        setLoading(false);
      }
      // result for google play services error dialog
    } else if ( requestCode == 9001) {
      // Matches the request code of the error dialog in onCreate. If Play services is now
      // available, the Google client is built and its button shown.
      int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
      if (statusCode == ConnectionResult.SUCCESS) {
        googlePlayAvailable = true;
        initGoogleClient();
        findViewById(R.id.gplus_sign_in_button).setVisibility(View.VISIBLE);
      }
      // result for Facebook Login
    } else {
      // Every other request code goes to the Facebook helper, so Facebook request codes must not
      // be 9000 or 9001.
      facebookHelper.onActivityResult(requestCode, responseCode, intent);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    facebookHelper.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    facebookHelper.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    facebookHelper.onSaveInstanceState(outState);
  }


  // Below is callback methods for Google Plus client.
  @Override
  public void onConnected(Bundle connectionHint) {
    Log.d("Login", "Google plus client is onConnected");

    Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);

    // getCurrentPerson can return null; that case clears the account and is reported as a network
    // error.
    if (person != null) {
      // Account (email) name
      email = Plus.AccountApi.getAccountName(googleApiClient);
      displayName = person.getDisplayName();
      loginType = 3;

      // picture
      imageUrl = person.getImage().getUrl();
      // birthday
      if (person.hasBirthday()) {
        birthday = person.getBirthday();
      }

      // gender
      if (person.hasGender()) {
        // Only MALE maps to 0 and FEMALE to 1; other values leave gender as it was, null if never
        // set. finishLogin uses it only as a default.
        switch (person.getGender()) {
          case Person.Gender.MALE:
            gender = 0;
            break;
          case Person.Gender.FEMALE:
            gender = 1;
            break;
        }
      }

      // Started after all fields are filled so the task can read email, name, image and birthday.
      AppUtils.executeTask(new GplusTokenLoginTask(this), new Void[0]);

    } else {
      clearGoogleAccount();
      setLoading(false);
      showError(getString(R.string.err_network));
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
  }

  private void clearGoogleAccount() {
    // Only acts when connected. Any failure of the reconnect after clearing the default account
    // reaches onConnectionFailed, which only stores it outside a Google login.
    if (googleApiClient.isConnected()) {
      Plus.AccountApi.clearDefaultAccount(googleApiClient);
      googleApiClient.disconnect();
      googleApiClient.connect();
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    if (AppConfig.debugMode) {
      Log.d("Login", "connectionResult=" + result);
    }
    // Although we are in login mode, onConnectionFailed may still be fired, we should only resolve it when loginType
    // is gplus

    if (progressBar.getVisibility() == View.VISIBLE && loginType == 3) {
      // Resolve it on the fly assuming user waiting for it.
      final int REQUEST_CODE_RESOLVE_ERR = 9000;

      // Resolved on the spot only while a Google login shows progress; other failures, such as
      // from the reconnect in clearGoogleAccount, are only stored below.
      if (result.hasResolution()) {
        try {
          result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
        } catch (IntentSender.SendIntentException e) {
          // If the resolution intent cannot be sent, connecting again lets a fresh failure result
          // arrive.
          googleApiClient.connect();
        }
      }
    }
    // Stored even when a resolution was just started. onActivityResult clears it on RESULT_OK, and
    // resolveGoogleConnection uses it on the next tap.
    connectionResult = result;
  }

  public void resolveGoogleConnection() {
    // Does nothing while connected. Without a stored failure it connects and shows loading, and
    // onConnected continues the login. With one it launches that resolution, whose result returns
    // as request 9000; the retry after SendIntentException leaves loading as it was.
    if (!googleApiClient.isConnected()) {
      if (connectionResult == null) {
        googleApiClient.connect();
        loginType = 3;
        setLoading(true);
      } else {
        final int REQUEST_CODE_RESOLVE_ERR = 9000;
        try {
          connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
        } catch (IntentSender.SendIntentException e) {
          // Unable to resolve, retry the connection
          connectionResult = null;
          googleApiClient.connect();
        }
      }
    }
  }


  /**
   * Submit email login/sign up form
   */
  public void submitEmailForm() {
    Analytics.trackEvent("Login", isSignUp ? "EmailSignUp" : "EmailLogin");

    // Only one email login at a time. The field is reset below when startBackendTask refuses.
    if (emailLoginTask != null) {
      return;
    }

    // Reset errors.
    emailField.setError(null);
    passwordField.setError(null);

    // Store values at the time of the login attempt.

    displayName = nameField.getText().toString();
    email = emailField.getText().toString();
    password = passwordField.getText().toString();
    loginType = 1;

    // Fields are checked name, password, email, and each failure overwrites focusView, so focus
    // goes to the last failing one: email before password before name.
    boolean cancel = false;
    View focusView = null;

    // Check for a valid username during sign up.
    if (isSignUp && TextUtils.isEmpty(nameField.getText().toString())) {
      nameField.setError(getString(R.string.err_field_required));
      focusView = nameField;
      cancel = true;
    }

    // Check for a valid password, if the user entered one.
    if (TextUtils.isEmpty(password)) {
      passwordField.setError(getString(R.string.err_field_required));
      focusView = passwordField;
      cancel = true;
    } else if (isSignUp && password.length() < 6) {
      passwordField.setError(getString(R.string.err_invalid_password));
      focusView = passwordField;
      cancel = true;
    }


    // Check for a valid email address.
    if (TextUtils.isEmpty(email)) {
      emailField.setError(getString(R.string.err_field_required));
      focusView = emailField;
      cancel = true;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailField.setError(getString(R.string.err_invalid_email));
      focusView = emailField;

      cancel = true;
    }

    if (cancel) {
      // There was an error; don't attempt login and focus the last
      // checked form field with an error.
      focusView.requestFocus();
      Log.w("Login", "validate error.");
    } else {
      // Call the login API.
      setLoading(true);
      emailLoginTask = new EmailLoginTask(this);
      // A refusal has already turned loading off and shown the reason; clearing the task lets the
      // form be submitted again.
      if (!startBackendTask(emailLoginTask)) {
        emailLoginTask = null;
      }
    }
  }

  /**
   * Save account info and pull the profile from backend server.
   *
   * @param type int
   * @param id String
   * @param user String
   * @param info String
   * @param oauthInfo OauthInfo
   * @return boolean False if the profile fetch failed; the account is then signed out again.
   */
  public boolean finishLogin(int type, String id, String user, String info, OauthInfo oauthInfo) {
    try {
      // The account is saved before contacting the server, as the calls need its token.
      AccountUtils.saveAccount(this, type, id, user, info, oauthInfo);
      ApiService api = AuthService.getStore();
      api.launchDevice(this);
      Profile profile = api.fetchProfile(this);


      // use backend or pre-filled preference as default value
      if ((profile == null || profile.birthday == null) && !TextUtils.isEmpty(this.birthday)) {
        // Birthday and gender collected during login only fill gaps, when the backend profile is
        // missing or lacks that field.
        ProfileStore.setDefaultBirthday(this, birthday);
      }
      if ((profile == null || profile.gender == null) && this.gender != null) {
        ProfileStore.setDefaultGender(this, gender.intValue());
      }

      // do a full sync after logged in
      Intent intent = new Intent(this, BackendSyncService.class);
      intent.putExtra("table", 100);
      startService(intent);
      return true;
    } catch (AuthException | ApiException | RestClientException e) {
      Log.e("Login", "store", e);
      Analytics.logError("Login", "store", e);
      AccountUtils.clearAccessToken(this);
      return false;
    }
  }


  /** Checks the login type and account, registers a receiver and notifies Samba by broadcast.
   *
   * @param task AsyncTask. The backend tasks that start login to backend server
   * @return boolean True if login sequence is kicked off, else false.
   */
  private boolean startBackendTask(AsyncTask<String, Void, Integer> task) {
    // check if login account is matched existing user
    String accountEmail = AccountUtils.getAccountEmail(this);
    if (accountEmail != null) {
      int accountType = AccountUtils.getAccountType(this);
      if (loginType != accountType) {
        final int msgId;
        switch (accountType) {
          case 1:
            msgId = R.string.err_login_type_mismatch_email;
            break;
          case 2:
            msgId = R.string.err_login_type_mismatch_fb;
            break;
          case 3:
            msgId = R.string.err_login_type_mismatch_google;
            break;
          default:
            msgId = 0;
        }
        if (msgId != 0) {
          setLoading(false);
          showError(getString(msgId));
          return false;
        }
      }
      // String.equals is case-sensitive, so an address that differs only in letter case counts as
      // another account, and a null email always mismatches.
      if (!accountEmail.equals(email)) {
        setLoading(false);
        showError(getString(R.string.err_login_account_mismatch, accountEmail));
        return false;
      }
    }

    // if all checks pass, start timeout and notify samba service to login

    timeoutTask = new DeferredLoginRunnable(this, task);
    receiver = new SambaLoginReceiver(this);
    registerReceiver(receiver, new IntentFilter("com.samba.elvirix"));
    sendBroadcast(new Intent("com.elvirix.samba"));
    handler.postDelayed(timeoutTask, 2000);
    return true;
  }

  /** Callback of the three logins when backend server has returned the login result.
   *
   * @param errorCode int. The error code returned. 0 if no error.
   */
  private void handleLoginResult(int errorCode) {

    // clear the third-party session
    switch (loginType) {
      // The third-party session is cleared whatever the result. Session.getActiveSession() is
      // assumed non-null once loginType is 2.
      case 2:
        Session.getActiveSession().closeAndClearTokenInformation();
        break;
      case 3:
        clearGoogleAccount();
        break;
    }

    // Code 0 is success, 1 comes from toErrorCode on HTTP 400 and 5 from network exceptions. -1
    // and any unlisted code show the unknown-error message.
    switch (errorCode) {
      case 0:
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity from the task, so Back from
        // MainActivity does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return;
      case 1:
        passwordField.setError(getString(R.string.err_incorrect_user_password));
        passwordField.requestFocus();
        break;
      case 4:
        if (loginType == 1) {
          emailField.setError(getString(R.string.err_duplicated_user));
          emailField.requestFocus();
        } else {
          showError(getString(R.string.err_duplicated_user));
        }
        break;
      case 3:
        showError(getString(R.string.err_server_disconnected));
        break;
      case 5:
        showError(getString(R.string.err_network));
        break;
      case 6:
      case 7:
        showError(getString(R.string.err_gplus_auth));
        break;
      default:
        showError(getString(R.string.err_unknown));
    }
    // Success returns above without this call, so the progress UI stays up while MainActivity
    // starts.
    setLoading(false);
    return;
  }


  /**
   * Set loading status. Show or hide progress UI elements.
   *
   * @param status boolean
   */
  @TargetApi(13)
  private void setLoading(boolean status) {
    // email login disables the form, other logins hide it
    if (loginType == 1) {
      // setLoading branches on loginType, so callers set loginType first; submitEmailForm and
      // resolveGoogleConnection both do.
      nameField.setEnabled(!status);
      emailField.setEnabled(!status);
      passwordField.setEnabled(!status);
    } else {
      nameField.setVisibility(isSignUp && !status ? View.VISIBLE : View.GONE);
      emailField.setVisibility(status ? View.GONE : View.VISIBLE);
      passwordField.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    // "go to register" button view
    registerButton.setVisibility(!isSignUp && !status ? View.VISIBLE : View.GONE);

    // sign in button (in the email form)
    signInButton.setVisibility(status ? View.GONE : View.VISIBLE);

    // forgot password text
    forgotPasswordText.setVisibility(!isSignUp && !status ? View.VISIBLE : View.GONE);

    progressBar.setVisibility(status ? View.VISIBLE : View.GONE);

    if (status) {
      // Errors are cleared only when loading starts, so a message shown by handleLoginResult
      // before setLoading(false) stays visible.
      showError(null);
      nameField.setError(null);
      emailField.setError(null);
      passwordField.setError(null);
      signInButton.setError(null);
    }
  }

  private void showError(CharSequence error) {
    if (error == null) {
      errorText.setVisibility(View.GONE);
    } else {
      errorText.setVisibility(View.VISIBLE);
      errorText.setText(error);
    }
  }

  private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
    if (AppConfig.debugMode) {
      Log.d("Login", "FB onSessionStateChange. session=" + session + ", state=" + state + ",exception =" + exception);
    }

    if (loginType == 2 && state.equals(SessionState.OPENING)) {
      // Loading is shown only for a Facebook login in progress, since this callback also fires
      // during other logins.
      setLoading(true);
    }

    if (exception instanceof FacebookOperationCanceledException) {
      // A cancelled Facebook dialog clears the token so the next tap starts over.
      session.closeAndClearTokenInformation();
    } else if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
      // reset the token after it was updated and log in again
      session.closeAndClearTokenInformation();

      // auto perform fb login again for user
      if (session.getPermissions().contains("email")) {
        // Logs in again automatically only when the email permission was granted.
        facebookLoginButton.performClick();
      }
    }
  }

  /**
   * Analyse exception and return proper error code.
   *
   * @param exception
   * @return int status code.
   */
  private int toErrorCode(Exception exception) {
    // Network causes give 5 and HTTP 400 gives 1. Anything else gives -1, which handleLoginResult
    // shows as unknown; other ResourceAccessException causes are also logged.
    if (exception instanceof ResourceAccessException) {
      ResourceAccessException accessException = (ResourceAccessException)exception;
      if (accessException.contains(InterruptedIOException.class)
              || accessException.contains(UnknownHostException.class)
              || accessException.contains(HttpHostConnectException.class)
              || accessException.contains(SocketException.class)) {
        return  5;
      } else {
        Log.e("Login", "login", accessException);
        Analytics.logError("Login", "Email", accessException);
      }
    } else if (exception instanceof HttpClientErrorException) {
      // should be status from website
      HttpStatus status = ((HttpClientErrorException) exception).getStatusCode();
      if (status.equals(HttpStatus.BAD_REQUEST)) {
        return 1;
      }
    }
    return -1;
  }

  private void clearPendingTasks() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // the field is nulled to make a repeated call a no-op.
    if (receiver != null) {
      unregisterReceiver(receiver);
      receiver = null;
    }

    if (timeoutTask != null) {
      handler.removeCallbacks(timeoutTask);
      timeoutTask = null;
    }
  }
}
