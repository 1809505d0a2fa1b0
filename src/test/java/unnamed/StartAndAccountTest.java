/*
 * Robolectric tests that start the app from its launcher and drive it through onboarding to the
 * login screen. From there they cover e-mail sign-up and sign-in, Facebook and Google sign-in, the
 * field and failure paths, and the three-step password recovery, all against the backend from
 * AppTestSupport. Most tests reach the login screen through signInScreen. After a tap,
 * AppTestSupport.settle runs the app's pending work before the test checks the started activity,
 * the stored account and the profile preferences. Session, Plus, AccountUtils and the backend keep
 * static state, which reset clears after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvirix.genie.EntryPointActivity;
import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.domain.ProfileDto;
import com.elvirix.genie.recover.RecoverActivity;
import com.elvirix.genie.service.BackendSyncService;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * App start and account, from the launcher as the program joins the screens: onboarding to the
 * login screen, e-mail sign-up and sign-in against the stub backend, the field checks, and the
 * three steps of password recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * Runs once before any test, so the backend that later tests fetch with the same call already
     * exists when the first activity starts.
     */
    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    /**
     * Runs after every test. It clears the Facebook session and account, the Google account, and
     * then AppTestSupport's state, so a sign-in or a queued failure from one test does not reach
     * the next.
     */
    @After
    public void reset() throws Exception {
        Session.setStandInAccount(null, null);
        Session.setActiveSession(null);
        Plus.setStandInAccount(null, null);
        AppTestSupport.reset();
    }

    /**
     * The pager has three pages, indexed 0 to 2, and next moves forward one page. Back moves one
     * page back while not on the first page, so the activity does not finish. Only the click on
     * the last page, where the button reads "Sign in", starts the login screen, which opens in
     * sign-in mode.
     */
    @Test
    public void onboardingStepsThroughItsPagesToTheSignInScreen() throws Exception {
        EntryPointActivity entry = (EntryPointActivity) AppTestSupport.launch();
        Button next = entry.findViewById(R.id.button_next);
        assertEquals("Eat well, move more", text(entry, R.id.onboarding_title));

        next.performClick();
        assertEquals(1, entry.pager.getCurrentItem());
        // On page 1, back returns to page 0 rather than closing the launcher.
        entry.onBackPressed();
        assertEquals(0, entry.pager.getCurrentItem());
        assertFalse(entry.isFinishing());

        next.performClick();
        next.performClick();
        assertEquals(2, entry.pager.getCurrentItem());
        assertEquals("Sign in", next.getText().toString());
        // peek leaves the queue untouched; nothing may be started before the third click.
        assertNull(Shadows.shadowOf(entry).peekNextStartedActivity());
        next.performClick();

        LoginActivity login = (LoginActivity) AppTestSupport.follow(entry);
        assertEquals("Sign in", text(login, R.id.sign_in_button));
        assertEquals(View.GONE, login.findViewById(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_go_register).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.text_forgot_password).getVisibility());
    }

    /**
     * With an account already signed in, the launcher skips onboarding. It finishes at once and
     * its next started activity is MainActivity.
     */
    @Test
    public void aSignedInUserStartingTheAppGoesOnToTheMainScreen() throws Exception {
        AppTestSupport.signIn("back.again@example.com");
        Activity entry = AppTestSupport.launch();

        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheLoginScreenWhileTheLoginWaitsLetsTheFormBeSentAgain() throws Exception {
        AppTestSupport.backend().addUser("patient@example.com", AppTestSupport.PASSWORD, "Patient");
        EntryPointActivity entry = (EntryPointActivity) AppTestSupport.launch();
        // The loop makes one click per page, with the count taken from the adapter, so the last
        // click starts the login screen.
        for (int i = 0; i < entry.pager.getAdapter().getCount(); i++) {
            entry.nextButton.performClick();
        }
        // The login screen is built by hand through an ActivityController so the test can drive
        // its lifecycle.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(entry).getNextStartedActivity()).setup();
        LoginActivity login = screen.get();
        type(login, R.id.email, "patient@example.com");
        type(login, R.id.password, AppTestSupport.PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        // The user leaves before the login starts (it waits 2 s for the companion app) and returns.
        screen.pause().stop().restart().start().resume();
        // After the 2000 ms wait no screen has started, so the login queued before the user left
        // was dropped. The sign-in button is visible again.
        AppTestSupport.settle(2000);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());

        // A second send of the same form now reaches the main screen.
        login.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.settle(2000);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithANewEmailOpensTheMainScreenWithTheTokenStored() throws Exception {
        LoginActivity login = signInScreen();
        // btn_go_register switches the form to sign-up mode: the name field appears and the button
        // is relabelled.
        login.findViewById(R.id.btn_go_register).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.name).getVisibility());
        assertEquals("Sign up", text(login, R.id.sign_in_button));

        type(login, R.id.name, "New User");
        type(login, R.id.email, "new.user@example.com");
        type(login, R.id.password, "pass12");
        login.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.settle(2000);

        Intent main = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the main screen replace the task, so back cannot
        // return to the login form.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(AccountUtils.isLoggedIn(login));
        assertEquals("new.user@example.com", AccountUtils.getAccountEmail(login));
        assertNotNull(AccountUtils.getOauthInfo().access_token);
        // The typed password was registered at the backend: authenticating with it returns a
        // token.
        assertNotNull(AuthService.getStore().authenticate("new.user@example.com", "pass12"));
        // The first full sync is asked for, and runs with the stored token.
        Intent sync = Shadows.shadowOf(login.getApplication()).peekNextStartedService();
        assertEquals(BackendSyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(100, sync.getIntExtra("table", 0));
        // Exactly one queued sync runs. Staying logged in afterwards shows the sync was accepted
        // with the stored token.
        assertEquals(1, AppTestSupport.runStartedSyncs());
        assertTrue(AccountUtils.isLoggedIn(login));
    }

    @Test
    public void aReturningUserWithAProfileOnTheServerSignsInOnANewDevice() throws Exception {
        AppTestSupport.signIn("returning@example.com");
        // The profile is posted while signed in. The token is then cleared, which mimics a new
        // device, so the later sign-in must fetch the profile from the server.
        ProfileDto dto = new ProfileDto();
        dto.birthday = "1985-03-04";
        dto.gender = 1;
        dto.height = 168.0;
        dto.targetWeight = 60.0;
        dto.lifestyle = 1;
        dto.weeklyWeightLossGoal = 0.5;
        AppTestSupport.rest().post("/profile", ProfileDto.class, dto, ProfileDto.class);
        AccountUtils.clearAccessToken(RuntimeEnvironment.getApplication());
        LoginActivity login = signInScreen();
        type(login, R.id.email, "returning@example.com");
        type(login, R.id.password, AppTestSupport.PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.settle(2000);

        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The birthday posted above ends up in the "profile" preferences after sign-in.
        assertEquals("1985-03-04", login.getSharedPreferences("profile", 0).getString("birthday", null));
    }

    @Test
    public void facebookSignInChecksTheFacebookUserAtTheBackendAndOpensTheMainScreen() throws Exception {
        // getProperty answers only "email" and "gender" and returns null for every other name.
        Session.setStandInAccount("fb-token-1", new GraphUser() {
            public String getId() { return "1001"; }
            public String getName() { return "Face Book"; }
            public String getBirthday() { return "07/21/1990"; }
            public Object getProperty(String name) {
                return "email".equals(name) ? "face@example.com" : "gender".equals(name) ? "female" : null;
            }
        });
        LoginActivity login = signInScreen();
        View button = login.findViewById(R.id.fb_button);
        // A touch-down is sent before the click, as a real tap would send.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.performClick();
        AppTestSupport.settle(2000);

        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Facebook sign-in stores account type 2 and the Facebook e-mail address.
        assertEquals(2, AccountUtils.getAccountType(login));
        assertEquals("face@example.com", AccountUtils.getAccountEmail(login));
        assertEquals("http://graph.facebook.com/1001/picture?type=normal&width=300&&height=300",
                AccountUtils.getOriginalUserPhoto());
        // /user/fbcheck made the account, with the Facebook token as its password.
        assertNotNull(AuthService.getStore().authenticate("face@example.com", "fb-token-1"));
        // The Facebook birthday "07/21/1990" (month/day/year) is stored as "1990-07-21".
        assertEquals("1990-07-21", login.getSharedPreferences("profile", 0).getString("birthday", null));
        // The Facebook session is no longer open once sign-in is done.
        assertFalse(Session.getActiveSession().isOpened());
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void googleSignInChecksTheGoogleUserAtTheBackendAndOpensTheMainScreen() throws Exception {
        Plus.setStandInAccount("plus@example.com", new Person() {
            public String getDisplayName() { return "Plus User"; }
            // Image is given as a lambda, so its single method returns the photo URL checked
            // below.
            public Image getImage() { return () -> "https://example.com/plus.png"; }
            public boolean hasBirthday() { return false; }
            public String getBirthday() { return null; }
            public boolean hasGender() { return true; }
            public int getGender() { return Person.Gender.MALE; }
        });
        LoginActivity login = signInScreen();
        View button = login.findViewById(R.id.gplus_sign_in_button);
        // The Google button must be visible for the tap below to mean anything.
        assertEquals(View.VISIBLE, button.getVisibility());
        // A tap lands on the button inside the SignInButton frame.
        ((ViewGroup) button).getChildAt(0).performClick();
        // The Google client connects on an executor of its own: the app runs until it opens a screen.
        for (int i = 0; i < 20 && Shadows.shadowOf(login).peekNextStartedActivity() == null; i++) {
            AppTestSupport.settle(1000);
        }

        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Google sign-in stores account type 3.
        assertEquals(3, AccountUtils.getAccountType(login));
        assertEquals("plus@example.com", AccountUtils.getAccountEmail(login));
        assertEquals("https://example.com/plus.png", AccountUtils.getOriginalUserPhoto());
        // /user/gpluscheck made the account, with the Google token as its password.
        assertNotNull(AuthService.getStore().authenticate("plus@example.com",
                GoogleAuthUtil.getToken(login, "plus@example.com", "oauth2:https://www.googleapis.com/auth/plus.login")));
        // Person.Gender.MALE is stored as 0 in the profile preferences. The default -1 would show
        // the key is missing.
        assertEquals(0, login.getSharedPreferences("profile", 0).getInt("gender", -1));
    }

    /**
     * A wrong password puts the error on the password field. No screen starts, the user stays
     * signed out, and the button comes back for another try.
     */
    @Test
    public void signInWithAWrongPasswordShowsTheError() throws Exception {
        AppTestSupport.backend().addUser("known@example.com", AppTestSupport.PASSWORD, "Known");
        LoginActivity login = signInScreen();
        type(login, R.id.email, "known@example.com");
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.settle(2000);

        TextView password = login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.err_incorrect_user_password), String.valueOf(password.getError()));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(AccountUtils.isLoggedIn(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
    }

    /**
     * failNext makes the next /profile request fail, so the credentials are right but the profile
     * fetch is not. The network error is shown and no account stays signed in.
     */
    @Test
    public void aProfileFetchThatFailsAtSignInShowsTheErrorAndLeavesTheUserSignedOut() throws Exception {
        AppTestSupport.backend().addUser("unlucky@example.com", AppTestSupport.PASSWORD, "Unlucky");
        AppTestSupport.backend().failNext("/profile", 1);
        LoginActivity login = signInScreen();
        type(login, R.id.email, "unlucky@example.com");
        type(login, R.id.password, AppTestSupport.PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.settle(2000);

        assertEquals(login.getString(R.string.err_network), text(login, R.id.err_msg_text));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(AccountUtils.isLoggedIn(login));
    }

    /**
     * The check runs on the click itself. The email field gets the error and stays enabled, the
     * progress view stays gone, and settling afterwards still starts nothing.
     */
    @Test
    public void anEmptyEmailIsRefusedWithoutCallingTheBackend() throws Exception {
        LoginActivity login = signInScreen();
        type(login, R.id.password, AppTestSupport.PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();

        TextView email = login.findViewById(R.id.email);
        assertEquals(login.getString(R.string.err_field_required), String.valueOf(email.getError()));
        assertTrue(email.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
        AppTestSupport.settle(2000);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    /**
     * The same ok button serves all three steps: it sends the e-mail, then the code, then the new
     * password. Each settle lets a step's work finish before the next fields are filled.
     */
    @Test
    public void passwordRecoveryTakesEmailThenCodeThenNewPassword() throws Exception {
        String email = "forgetful@example.com";
        AppTestSupport.backend().addUser(email, AppTestSupport.PASSWORD, "Forgetful");
        LoginActivity login = signInScreen();
        login.findViewById(R.id.text_forgot_password).performClick();
        RecoverActivity recover = (RecoverActivity) AppTestSupport.follow(login);

        type(recover, R.id.email_text, email);
        recover.findViewById(R.id.ok_btn).performClick();
        AppTestSupport.settle(0);
        // The code is read from the backend by the test.
        String code = AppTestSupport.backend().recoveryCode(email);
        type(recover, R.id.verify_code_text, code);
        recover.findViewById(R.id.ok_btn).performClick();
        AppTestSupport.settle(0);

        type(recover, R.id.password_text, "newpass1");
        type(recover, R.id.password_again_text, "newpass1");
        recover.findViewById(R.id.ok_btn).performClick();
        AppTestSupport.settle(0);

        // On success a toast is shown, the screen finishes, and the new password now
        // authenticates.
        assertEquals(recover.getString(R.string.txt_recover_reset_success), ShadowToast.getTextOfLatestToast());
        assertTrue(recover.isFinishing());
        assertNotNull(AuthService.getStore().authenticate(email, "newpass1").access_token);
    }

    /** The launcher's onboarding followed to its last page and on to the sign-in screen. */
    private static LoginActivity signInScreen() throws Exception {
        EntryPointActivity entry = (EntryPointActivity) AppTestSupport.launch();
        // The loop makes one click per pager page, and the last click starts the login screen that
        // follow returns.
        for (int i = 0; i < entry.pager.getAdapter().getCount(); i++) {
            entry.nextButton.performClick();
        }
        return (LoginActivity) AppTestSupport.follow(entry);
    }

    /**
     * Sets the field's text in one call with no key events. The id must name a TextView or a
     * subclass such as EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
