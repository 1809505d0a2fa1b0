/*
 * Fetches the diaries for a diary fragment's date in the background while the fragment's loading
 * switcher shows a progress view. On success it fills the diary views through restoreRecord and
 * flips the switcher back. On failure it shows an error text and a retry button. The constructor
 * resets those three views, so each retry starts from the progress state. A success clears the
 * fragment's loadTask, which the fragment reads as no load pending.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;

class DiaryLoadTask extends AsyncTask<Void, Void, Boolean>
{
	final LifeDiaryFragment fragment;
	private View progressView;
	private TextView errorText;
	private final View retryButton;

	/**
	 * Touches views, so it has to be built on the UI thread.
	 */
	public DiaryLoadTask(LifeDiaryFragment fragment)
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
			AuthService.getStore().fetchDiariesPeriod(fragment.getActivity(), fragment.date);
		}
		catch (AuthException sae) {
			// Both AuthException and ApiException end as false, which leads to the retry state.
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
		// A fragment detached meanwhile, as on a rotation, has nothing left to show.
		if (!fragment.isAdded())
			return;
		if (success) {
			fragment.restoreRecord();
			fragment.loadingSwitcher.showNext();
			fragment.loadTask = null;
		} else {
			progressView.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);

			View.OnClickListener listener = new DiaryRetryListener(this);
			errorText.setOnClickListener(listener);
			retryButton.setOnClickListener(listener);
		}
	}
}
