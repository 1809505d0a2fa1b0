package unnamed;

import android.text.TextUtils;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.R;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

/**
 * Receives the Facebook profile once the session is open and starts the backend login with it:
 * id, name, e-mail, birthday (MM/DD/YYYY, kept as yyyy-mm-dd) and gender, with the session's
 * access token as the password. A null user (logged out, failed login) is ignored.
 */
public class FacebookUserInfoCallback implements LoginButton.UserInfoChangedCallback {

    final LoginActivity activity;

    public FacebookUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoFetched(GraphUser user) {
        Session session = Session.getActiveSession();
        if (user == null || session == null || !session.isOpened()
                || LoginActivity.getBackendTask(activity) != null) {
            return;
        }
        String email = (String) user.getProperty("email");
        if (TextUtils.isEmpty(email)) {
            // The backend account is keyed by e-mail, so a login without it cannot go on.
            session.closeAndClearTokenInformation();
            LoginActivity.displayError(activity, activity.getString(R.string.err_invalid_email));
            return;
        }
        LoginActivity.setLoginType(activity, 2);
        LoginActivity.setUserId(activity, user.getId());
        LoginActivity.setDisplayName(activity, user.getName());
        LoginActivity.setEmail(activity, email);
        LoginActivity.setPassword(activity, session.getAccessToken());
        String birthday = user.getBirthday();
        if (birthday != null && birthday.matches("\\d\\d/\\d\\d/\\d{4}")) {
            LoginActivity.setBirthday(activity, birthday.substring(6) + "-" + birthday.substring(0, 2)
                    + "-" + birthday.substring(3, 5));
        }
        Object gender = user.getProperty("gender");
        if ("male".equals(gender)) {
            LoginActivity.setGender(activity, 0);
        } else if ("female".equals(gender)) {
            LoginActivity.setGender(activity, 1);
        }
        FacebookLoginTask task = LoginActivity.setBackendTask(activity, new FacebookLoginTask(activity));
        LoginActivity.applyLoading(activity, true);
        if (!LoginActivity.launchBackendTask(activity, task)) {
            LoginActivity.setBackendTask(activity, null);
        }
    }
}
