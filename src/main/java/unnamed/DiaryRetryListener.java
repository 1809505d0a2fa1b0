/*
 * Retries a failed diary load: a fresh task, which resets the views to progress, is stored in the
 * fragment and run.
 */
package unnamed;

import android.view.View;

class DiaryRetryListener implements View.OnClickListener
{
	final DiaryLoadTask task;

	DiaryRetryListener(DiaryLoadTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(View v)
	{
		task.fragment.loadTask = new DiaryLoadTask(task.fragment);
		AppUtils.executeTask(task.fragment.loadTask);
	}
}
