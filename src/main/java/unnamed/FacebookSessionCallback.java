/*
 * Forwards every Facebook session status change to the login activity's notifySessionStateChanged:
 * the session, its new state and any exception. It does nothing else itself.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;
import com.elvirix.genie.LoginActivity;

public class FacebookSessionCallback implements Session.StatusCallback {

    final LoginActivity activity;

    public FacebookSessionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        LoginActivity.notifySessionStateChanged(activity, session, state, exception);
    }
}
