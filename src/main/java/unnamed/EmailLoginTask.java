/*
 * Runs an email sign-in off the UI thread. In sign-up mode it first registers the account, passing
 * the task's first string parameter along. It then authenticates with the activity's email and
 * password and hands the resulting OauthInfo to finishLogin. Each outcome becomes an integer
 * result code, which onPostExecute delivers to the activity after clearing the activity's email
 * task reference; cancellation clears that reference too.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.service.OauthInfo;

import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;

public class EmailLoginTask extends AsyncTask<String, Void, Integer> {
    final LoginActivity activity;
    private OauthInfo oauthInfo;

    public EmailLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return loginWithEmail(params);
    }

    @Override
    protected void onPostExecute(Integer message) {
        handleResult(message);
    }

    protected Integer loginWithEmail(String... params) {
        try {
            // params[0] is read only on this sign-up path, so a login without sign-up does not
            // touch the parameters.
            if (LoginActivity.isSignUp(activity)) {
                // Perform signup
                UiMessage um = AuthService.getStore().signUp(LoginActivity.getDisplayName(activity),
                        LoginActivity.getEmail(activity), LoginActivity.getPassword(activity), params[0]);
                if (!um.isSuccess()) {
                    Log.i("Login", "Signup failed! Return code=" + um.getReturnCode());
                    // A sign-up return code of -3 gives result 4 and any other failure code gives
                    // 8. In both cases authentication is never attempted.
                    if (um.getReturnCode() == -3) {
                        return 4;
                    } else {
                        return 8;
                    }
                }
            }
            // get oauth info
            oauthInfo = AuthService.getStore().authenticate(LoginActivity.getEmail(activity), LoginActivity.getPassword(activity));

        } catch (ResourceAccessException e) {
            // ResourceAccessException extends RestClientException, so it must be caught first. A
            // result of -1 means the activity found no specific code, and the error is then logged
            // and reported as 5.
            int retVal = LoginActivity.errorCodeFor(activity, e);
            if (retVal != -1) return retVal;
            Log.e("Login", "login", e);
            Analytics.logError("Login", "Email", e);
            return 5;
        } catch (RestClientException e) {
            int retVal = LoginActivity.errorCodeFor(activity, e);
            if (retVal != -1) return retVal;
            Log.e("Login", "login", e);
            Analytics.logError("Login", "Email", e);
            return 5;
        } catch (NestedRuntimeException e) {
            // Only nested runtime exceptions that are not REST client errors reach this point. The
            // most specific cause is logged, not the wrapper.
            Log.e("Login", "login", e.getMostSpecificCause());
            Analytics.logError("Login", "Email", e.getMostSpecificCause());
            return 8;
        } catch (Exception e) {
            Log.e("Login", "login", e);
            Analytics.logError("Login", "Email", e);
            return 8;
        }
        // Email logins pass provider 1 and an empty image URL. A null oauthInfo gives 8, a failed
        // profile fetch 5.
        if (oauthInfo != null) {
            return activity.finishLogin(1, LoginActivity.getEmail(activity), LoginActivity.getDisplayName(activity), "", oauthInfo) ? 0 : 5;
        }
        // Reached only when authenticate returned null without throwing.
        Log.e("Login", "oauthInfo is null");

        Analytics.logErrorMessage("Login", "Email", "OauthInfo is null");

        return 8;
    }

    protected void handleResult(Integer message) {
        // The activity's email task reference is cleared first, so no email task is recorded as
        // running when the result arrives.
        LoginActivity.setEmailLoginTask(activity, (EmailLoginTask) null);
        LoginActivity.deliverLoginResult(activity, message);
    }

    @Override
    protected void onCancelled() {
        LoginActivity.setEmailLoginTask(activity, (EmailLoginTask) null);
    }
}
