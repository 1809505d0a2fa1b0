/*
 * Shows a short toast on the UI thread with the message the FreemiumLimitException formats for the
 * save task's activity, so a save running in the background can report the limit.
 */
package unnamed;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final SaveFoodTask task;
    final FreemiumLimitException error;

    ErrorToastRunnable(SaveFoodTask task, FreemiumLimitException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(
            this.task.activity,
            this.error.formatMessage(this.task.activity),
            Toast.LENGTH_SHORT).show();
    }
}
