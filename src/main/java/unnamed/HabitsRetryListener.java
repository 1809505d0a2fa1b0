/*
 * Retries a failed habits load: a new task resets the views to progress, replaces the fragment's
 * loadTask and is run.
 */
package unnamed;

import android.view.View;

class HabitsRetryListener implements View.OnClickListener
{
	final HabitsLoadTask task;

	HabitsRetryListener(HabitsLoadTask task)
	{
		this.task = task;
	}

	@Override
		public void onClick(View v)
		{
			task.fragment.loadTask = new HabitsLoadTask(task.fragment);
			AppUtils.executeTask(task.fragment.loadTask);
		}
}
