/*
 * Checks the entered recovery code off the UI thread, using the request id saved in the
 * user_recover preferences, then updates the fragment on the UI thread. Any exception is kept in
 * error and shown as an unknown error, a false result marks the code as invalid, and true moves on
 * to the reset step. Both finishing paths restore the form and clear the fragment's task
 * reference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elvirix.genie.R;

final class VerifyCodeTask extends AsyncTask<String, Void, Boolean> {
    final VerifyCodeFragment owner;
    private Exception error;

    VerifyCodeTask(VerifyCodeFragment verifyCodeFragment) {
        this.owner = verifyCodeFragment;
    }

    protected Boolean doInBackground(String... params) {
        return verifyCode(params);
    }

    protected Boolean verifyCode(String... params) {
        // Stays false if the call throws, so onVerified checks error first to tell a failure apart
        // from a wrong code.
        Boolean result = false;
        try {
            SharedPreferences prefs = owner.getActivity().getSharedPreferences("user_recover", Context.MODE_PRIVATE);
            String reqId = prefs.getString("request_id", null);
            result = AuthService.getStore().verifyRecoveryCode(owner.getActivity(), reqId, params[0]);
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    protected void onPostExecute(final Boolean success) {
        onVerified(success);
    }

    @Override
    protected void onCancelled() {
        owner.setBusy(false);
        owner.verifyTask = null;
    }

    protected void onVerified(Boolean success) {
        owner.setBusy(false);

        if(error != null) {
            if(owner.isAdded()) owner.codeText.setError(owner.getString(R.string.err_unknown));
        } else if(success){
            owner.proceedToReset(owner.codeText.getText().toString());
        } else {
            if(owner.isAdded()) owner.codeText.setError(owner.getString(R.string.err_recover_verify_code_invalid));
        }

        owner.verifyTask = null;
    }
}
