/*
 * Retries a failed load with a new LoadRecordTask, since a task runs only once. Storing it in
 * loadTask keeps the fragment's pending-load tracking current.
 */
package unnamed;

import android.view.View;

class RetryLoadClickListener implements View.OnClickListener {
    final LoadRecordTask task;

    RetryLoadClickListener(LoadRecordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.loadTask = new LoadRecordTask(task.fragment);
        AppUtils.executeTask(task.fragment.loadTask, new Void[0]);
    }
}
