/*
 * Completes a Facebook sign-in against the backend off the UI thread. fbCheck sends the activity's
 * user id, name, email, password and app UUID. On success, authenticate fetches OauthInfo with the
 * same email and password, and finishLogin is called with provider 2 and the user's Graph picture
 * URL. Each outcome becomes an integer result code, which onPostExecute hands to the activity
 * after clearing its backend task reference.
 */
package unnamed;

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

public class FacebookLoginTask extends AsyncTask<String, Void, Integer> {
    final LoginActivity activity;
    private OauthInfo oauthInfo;

    public FacebookLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return loginWithFacebook(params);
    }

    @Override
    protected void onPostExecute(Integer message) {
        handleResult(message);
    }

    protected Integer loginWithFacebook(String... params) {
        int message;
        try {
            UiMessage um = AuthService.getStore().fbCheck(LoginActivity.getUserId(activity),
                    LoginActivity.getDisplayName(activity), LoginActivity.getEmail(activity),
                    LoginActivity.getPassword(activity), LoginActivity.getAppUuid(activity));
            if (!um.isSuccess()) {
                Log.i("Login", "fb signin failed! Return code=" + um.getReturnCode());
                // A return code of -3 from fbCheck gives 4 and any other failure gives 8.
                if (um.getReturnCode() == -3) {
                    message = 4;
                } else {
                    message = 8;
                }
            }
            else {
                // get oauth info
                oauthInfo = AuthService.getStore().authenticate(LoginActivity.getEmail(activity), LoginActivity.getPassword(activity));
                if (oauthInfo != null) {
                    // The profile image is the user's public Graph API picture, requested at 300
                    // by 300.
                    String imageUrl = "http://graph.facebook.com/" +
                            LoginActivity.getUserId(activity) + "/picture?type=normal&width=300&&height=300";
                    // Gives 0 when finishLogin succeeds and 5 when it returns false.
                    message = activity.finishLogin(2, LoginActivity.getEmail(activity), LoginActivity.getDisplayName(activity), imageUrl, oauthInfo) ? 0 : 5;
                } else {
                    message = 8;
                }
            }
        }
        catch (ResourceAccessException e) {
            // A root cause of ConnectTimeoutException gives 3 without logging. Other access
            // failures are logged and give 5. This catch must come before RestClientException, its
            // superclass.
            if (e.getRootCause() instanceof ConnectTimeoutException) {
                message = 3;
            }
            else {
                Log.e("Login", "login", e);
                Analytics.logError("Login", "Fb", e);
                message = 5;
            }
        }
        catch (RestClientException e) {
            // An HTTP 400 from the backend gives 1 without logging. Other client errors and all
            // remaining REST failures are logged and give 5.
            if (e instanceof HttpClientErrorException) {
                HttpClientErrorException e1 = (HttpClientErrorException) e;
                if (e1.getStatusCode().equals(HttpStatus.BAD_REQUEST)) {
                    message = 1;
                }
                else {
                    Log.e("Login", "login", e);
                    Analytics.logError("Login", "Fb", e);
                    message = 5;
                }
            }
            else {
                Log.e("Login", "login", e);
                Analytics.logError("Login", "Fb", e);
                message = 5;
            }
        }
        // Exceptions that do not derive from RestClientException are not caught here and propagate
        // out of doInBackground.
        return message;
    }

    protected void handleResult(Integer message) {
        // Clears the activity's backend task reference before the result code is delivered.
        LoginActivity.setBackendTask(activity, (FacebookLoginTask) null);
        LoginActivity.deliverLoginResult(activity, message);
    }
}
