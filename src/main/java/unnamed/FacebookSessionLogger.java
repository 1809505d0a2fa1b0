/*
 * A Facebook session status callback for the main activity. It only writes the session to the
 * debug log under the activity's log tag and ignores the state and any exception.
 */
package unnamed;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.elvirix.genie.MainActivity;

public class FacebookSessionLogger implements Session.StatusCallback {

    final MainActivity activity;

    public FacebookSessionLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception exception) {
        Log.d(MainActivity.getLogTag(), "FB UiLifecycleHelper session=" + session);
    }
}
