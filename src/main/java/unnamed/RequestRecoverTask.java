/*
 * Sends the recovery email request in the background. On success it saves the returned request id
 * and the email for the reset step and for a later visit to the form.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elvirix.genie.R;

final class RequestRecoverTask extends AsyncTask<String, Void, String> {

    private Exception error;
    final RecoverEmailFragment fragment;

    RequestRecoverTask(RecoverEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return AuthService.getStore().recoverByEmail(fragment.getActivity(), params[0]);
        } catch (Exception ex) {
            // Failures are kept in error rather than thrown, so onRequestDone can report them on
            // the UI thread.
            this.error = ex;
        }

        return "";
    }

    @Override
    protected void onPostExecute(String requestId) {
        onRequestDone(requestId);
    }

    protected void onRequestDone(String requestId) {

        // The form comes back in every outcome, before the result branch.
        fragment.setLoading(false);

        if (error != null) { // failed
            if (fragment.isAdded()) fragment.emailEdit.setError(fragment.getString(R.string.err_unknown));
        }
        else { // ok, go to step 2
            // ResetPasswordTask reads request_id, and request_email prefills the email form next
            // time.
            SharedPreferences prefs = fragment.getActivity().getSharedPreferences("user_recover", Context.MODE_PRIVATE);
            prefs.edit().putString("request_id", requestId)
                    .putString("request_email", fragment.emailEdit.getText().toString())
                    .apply();

            fragment.onRequestSent();
        }

        fragment.requestTask = null;

    }

    @Override
    protected void onCancelled() {
        fragment.setLoading(false);
        fragment.requestTask = null;
    }
}
