/*
 * Fetches a Google OAuth2 token for the plus.login scope for the activity's email and stores it as
 * the activity's password. Back on the UI thread, it either starts GplusSigninTask to finish the
 * sign-in or delivers an error code. Result 0 means a token was stored, 5 an I/O failure, 7 a
 * user-recoverable auth error, 6 any other Google auth error and 8 anything else.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.LoginActivity;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public class GplusTokenLoginTask extends AsyncTask<Void, Void, Integer> {
    final LoginActivity activity;
    private Intent recoveryIntent;

    public GplusTokenLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return signInWithGoogle(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    protected Integer signInWithGoogle(Void... params) {
        int message;
        try {
            String token = GoogleAuthUtil.getToken(
                    activity,
                    LoginActivity.getEmail(activity),
                    "oauth2:https://www.googleapis.com/auth/plus.login"
            );
            // GplusSigninTask later sends this token to the backend as the password.
            LoginActivity.setPassword(activity, token);
            message = 0;
        } catch (IOException e) {
            Log.e("Login", "GplusLogin", e);
            Analytics.logError("Login", "Gplus", e);
            message = 5;
        } catch (UserRecoverableAuthException e) {
            // UserRecoverableAuthException is a subclass of GoogleAuthException, so it must be
            // caught first. Its intent is kept for handleResult.
            recoveryIntent = e.getIntent();
            Log.e("Login", "GplusLogin", e);
            Analytics.logError("Login", "Gplus", e);
            message = 7;
        } catch (GoogleAuthException e) {
            Log.e("Login", "GplusLogin", e);
            Analytics.logError("Login", "Gplus", e);
            message = 6;
        } catch (Exception e) {
            Analytics.logError("Login", "Gplus", e);
            message = 8;
        }
        return message;
    }

    protected void handleResult(Integer message) {
        if (message == 0) {
            // The loading state is applied before the backend task is launched. If
            // launchBackendTask returns false, the Google account is reset instead.
            LoginActivity.applyLoading(activity, true);
            if (!LoginActivity.launchBackendTask(activity, new GplusSigninTask(activity))) {
                LoginActivity.resetGoogleAccount(activity);
            }
        }
        else {
            if (message == 7) {
                // Starts the recovery screen with request code 101 and still delivers 7 to the
                // activity.
                activity.startActivityForResult(recoveryIntent, 101);
            }
            LoginActivity.deliverLoginResult(activity, message);
        }
    }
}
