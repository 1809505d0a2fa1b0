/*
 * Loads the measurements around a fragment's record date on a background thread and drives the
 * fragment's loading page. The page shows progress while the load runs, the filled form on
 * success, and an error text plus retry button on failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;

class LoadRecordTask extends AsyncTask<Void, Void, Boolean> {

    final MeasurementFragment fragment;

    private View progressView;
    private TextView errorText;
    private final View retryButton;

    public LoadRecordTask(MeasurementFragment fragment) {
        this.fragment = fragment;

        // The constructor resets the loading page to its progress state, so a retry created after
        // a failure hides the old error and retry views again.
        progressView = fragment.loadingSwitcher.findViewById(R.id.progress);
        errorText = (TextView) fragment.loadingSwitcher.findViewById(R.id.err_msg_text);
        retryButton = fragment.loadingSwitcher.findViewById(R.id.retry_button);

        progressView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // A fragment that is no longer attached has no activity to pass to the store, so this
            // counts as a failure.
            if (!fragment.isAdded()) {
                return false;
            }

            AuthService.getStore().fetchMeasurementsPeriod(fragment.getActivity(), fragment.getRecordDate());
        } catch (AuthException ex) {
            return false;
        } catch (Throwable ex) {
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void showResult(Boolean result) {
        if (result) {
            fragment.populateFields();
            fragment.loadingSwitcher.showNext();
            // Clearing loadTask marks the load as done, so setUserVisibleHint no longer restarts
            // it.
            fragment.loadTask = null;
        } else {
            progressView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);

            // One listener serves both views, so tapping either the message or the button starts a
            // fresh task.
            View.OnClickListener listener = new RetryLoadClickListener(this);
            errorText.setOnClickListener(listener);
            retryButton.setOnClickListener(listener);
        }
    }



}
