/*
 * Sends the password reset in the background, combining the request id saved by
 * RequestRecoverTask, the verify code from the fragment arguments and the typed password. On
 * failure it shows an error on the password field; on success it clears the stored recovery data
 * and closes the screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvirix.genie.R;

final class ResetPasswordTask extends AsyncTask<String, Void, Boolean> {

    final RecoverResetFragment fragment;
    private Exception error;

    ResetPasswordTask(RecoverResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // This needs the fragment still attached; any exception, including one from a detached
            // fragment, is stored in error.
            SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
                    "user_recover", Context.MODE_PRIVATE);
            String requestId = prefs.getString("request_id", null);
            String verifyCode = fragment.getArguments().getString("verifyCode");

            return AuthService.getStore().resetPassword(fragment.getActivity(),
                    requestId, verifyCode, fragment.passwordEdit.getText().toString());
        } catch (Exception ex) {
            this.error = ex;
        }

        // Reached only after an exception, and the false result is then ignored in favour of
        // error.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        onResetResult(ok);
    }

    protected void onResetResult(Boolean ok) {

        fragment.setLoading(false);

        // There are three outcomes: an exception gives err_unknown, true succeeds, and false from
        // resetPassword gives err_recover_reset_pwd.
        if (error != null) { // failed
            if (fragment.isAdded()) fragment.passwordEdit.setError(fragment.getString(R.string.err_unknown));
            fragment.passwordEdit.requestFocus();
        }
        else if (ok) {  // success, close account activity
            // Clears the whole user_recover file, dropping both request_id and request_email.
            fragment.getActivity().getSharedPreferences(
                    "user_recover", Context.MODE_PRIVATE)
                        .edit().clear().apply();
            Toast.makeText(fragment.host, R.string.txt_recover_reset_success, Toast.LENGTH_SHORT).show();
            fragment.onResetDone();
        }
        else {
            // error
            if (fragment.isAdded()) fragment.passwordEdit.setError(fragment.getString(R.string.err_recover_reset_pwd));
            fragment.passwordEdit.requestFocus();
        }

        fragment.resetTask = null;
    }

    @Override
    protected void onCancelled() {
        fragment.setLoading(false);
        fragment.resetTask = null;
    }
}
