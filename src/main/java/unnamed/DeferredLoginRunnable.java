/*
 * Starts a login AsyncTask at most once, whichever caller runs it first. A value placed in
 * sambaFbId before run is handed to the task as its single string parameter.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.elvirix.genie.LoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeferredLoginRunnable implements Runnable {

    final LoginActivity activity;
    private final AsyncTask<String, Void, Integer> task;
    /**
     * Stays null unless it is set before run, in which case the task receives a null parameter.
     */
    String sambaFbId;
    /**
     * The first run flips this to true. Because getAndSet checks and sets in one atomic step,
     * every later run does nothing, and an AsyncTask can be executed only once anyway.
     */
    AtomicBoolean started;

    public DeferredLoginRunnable(LoginActivity activity, AsyncTask task) {
        this.activity = activity;
        this.sambaFbId = null;
        this.task = task;
        started = new AtomicBoolean(false);
    }

    @Override
    public void run() {
        synchronized (this) {
            // the login task is started only once
            if (!started.getAndSet(true)) {
                if (AppConfig.debugMode) {
                    Log.d("Login", "run login task. (sambaFbId=" + sambaFbId + ")");
                }
                // Other pending login work on the activity is cancelled before this task is
                // executed.
                LoginActivity.cancelPendingTasks(activity);
                AppUtils.executeTask(task, new String[]{sambaFbId});
            }
        }
    }
}
