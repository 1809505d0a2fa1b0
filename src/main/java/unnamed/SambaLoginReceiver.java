/*
 * A broadcast receiver that, on any intent it receives, stores the intent's com.samba.elvirix.key
 * string extra as the activity timeout task's sambaFbId and runs that task at once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvirix.genie.LoginActivity;

public class SambaLoginReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    public SambaLoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.debugMode) {
            Log.d("Login", "onReceive from samba");
        }
        // The value is set before run so that the run can use it. A missing extra stores null.
        LoginActivity.getTimeoutTask(activity).sambaFbId = intent.getStringExtra("com.samba.elvirix.key");
        LoginActivity.getTimeoutTask(activity).run();
    }
}
