/*
 * Completes a Google+ sign-in against the backend off the UI thread. googleCheck sends the name,
 * email, password, the stored app UUID and the task's first string parameter. On success,
 * authenticate fetches OauthInfo and finishLogin is called with provider 3 and the activity's
 * image URL. The outcome is an integer result code that onPostExecute delivers to the activity.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.service.OauthInfo;

import org.apache.http.conn.ConnectTimeoutException;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;

public class GplusSigninTask extends AsyncTask<String, Void, Integer> {
    final LoginActivity activity;
    private OauthInfo oauthInfo;

    public GplusSigninTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return signInWithGplus(params);
    }

    @Override
    protected void onPostExecute(Integer message) {
        handleResult(message);
    }

    protected Integer signInWithGplus(String... params) {
        int message;
        try {
            // Null when no UUID has been saved under app_uuid, and it is passed on unchanged.
            String appUuid = activity.getSharedPreferences("account", Context.MODE_PRIVATE).getString("app_uuid", null);
            UiMessage um = AuthService.getStore().googleCheck(
                    LoginActivity.getDisplayName(activity), LoginActivity.getEmail(activity),
                    LoginActivity.getPassword(activity), appUuid, params[0]);
            if (!um.isSuccess()) {
                Log.e("Login", "plus signin failed! Return code=" + um.getReturnCode());
                // A return code of -3 gives 4 and any other failure gives 8.
                if (um.getReturnCode() == -3) {
                    message = 4;
                } else {
                    message = 8;
                }
            }
            else {
                // The inner catch takes REST errors from authenticate before the outer handlers
                // do, so they are only logged as warnings. oauthInfo then stays null and the
                // result is 8, not 1, 3 or 5.
                try {
                    oauthInfo = AuthService.getStore().authenticate(LoginActivity.getEmail(activity), LoginActivity.getPassword(activity));
                } catch (RestClientException e) {
                    Log.w("Login", "GPlus login error:" + e.getMessage());
                }
                if (oauthInfo != null) {
                    message = activity.finishLogin(3, LoginActivity.getEmail(activity), LoginActivity.getDisplayName(activity),
                            LoginActivity.getImageUrl(activity), oauthInfo) ? 0 : 5;
                } else {
                    // Reached both when authenticate returned null and when it threw.
                    Analytics.logErrorMessage("Login", "GplusTask", "OauthInfo is null");
                    message = 8;
                }
            }
        }
        catch (ResourceAccessException e) {
            // A root cause of ConnectTimeoutException gives 3. Other access failures are logged
            // and give 5. Order matters, since ResourceAccessException is a RestClientException.
            if (e.getRootCause() instanceof ConnectTimeoutException) {
                message = 3;
            }
            else {
                Log.e("Login", "login", e);
                Analytics.logError("Login", "GplusTask", e);
                message = 5;
            }
        }
        catch (RestClientException e) {
            // An HTTP 400 gives 1 without logging. Any other REST failure is logged and gives 5.
            if (e instanceof HttpClientErrorException) {
                HttpClientErrorException e1 = (HttpClientErrorException) e;
                if (e1.getStatusCode().equals(HttpStatus.BAD_REQUEST)) {
                    message = 1;
                }
                else {
                    Log.e("Login", "login", e);
                    Analytics.logError("Login", "GplusTask", e);
                    message = 5;
                }
            }
            else {
                Log.e("Login", "login", e);
                Analytics.logError("Login", "GplusTask", e);
                message = 5;
            }
        }
        return message;
    }

    protected void handleResult(Integer message) {
        // Only delivers the result; this task clears no task reference on the activity.
        LoginActivity.deliverLoginResult(activity, message);
    }
}
