/*
 * Fetches the habit items, then the habit records, for a habits fragment's date in the background,
 * while the fragment's loading switcher shows a progress view. On success it reloads the adapter,
 * flips the switcher back and clears the fragment's loadTask. On failure it shows an error text
 * and a retry button, both wired to start a fresh task.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;

class HabitsLoadTask extends AsyncTask<Void, Void, Boolean>
{
	final HabitsFragment fragment;
	private View progressView;
	private TextView errorText;
	private final View retryButton;

	/**
	 * Resets the progress, error and retry views, so it has to be built on the UI thread.
	 */
	public HabitsLoadTask(HabitsFragment fragment)
	{
		this.fragment = fragment;
		this.progressView = fragment.loadingSwitcher.findViewById(R.id.progress);
		this.errorText = (TextView)fragment.loadingSwitcher.findViewById(R.id.err_msg_text);
		this.retryButton = fragment.loadingSwitcher.findViewById(R.id.retry_button);

		progressView.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		try {
			if (!fragment.isAdded())
				return false;
			AuthService.getStore().fetchHabitItemsPeriod(fragment.getActivity(), fragment.getDate());
			AuthService.getStore().fetchHabitRecordsPeriod(fragment.getActivity(), fragment.getDate());
		}
		catch (AuthException sae) {
			// Either exception leaves the result false, which leads to the retry state.
			return false;
		}
		catch (ApiException se) {
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		showResult(success);
	}

	protected void showResult(Boolean success)
	{
		if (success) {
			fragment.adapter.reload(true);
			fragment.loadingSwitcher.showNext();
			fragment.loadTask = null;
		} else {
			progressView.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);

			View.OnClickListener listener = new HabitsRetryListener(this);
			errorText.setOnClickListener(listener);
			retryButton.setOnClickListener(listener);
		}
	}
}
