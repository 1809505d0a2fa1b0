/*
 * Validates the email field and, if it passes, starts the recovery request.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.elvirix.genie.R;

class SendRecoverClickListener implements View.OnClickListener {

    final RecoverEmailFragment fragment;

    SendRecoverClickListener(RecoverEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // reset errors
        fragment.emailEdit.setError(null);

        String email = fragment.emailEdit.getText().toString();

        // email is valid?
        if (TextUtils.isEmpty(email)) {
            fragment.emailEdit.setError(fragment.getString(R.string.err_field_required));
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fragment.emailEdit.setError(fragment.getString(R.string.err_invalid_email));
            return;
        }

        // Only a non-empty address matching Patterns.EMAIL_ADDRESS reaches this point; for
        // example, "user@" fails the pattern and stops with err_invalid_email.
        fragment.setLoading(true);

        // The task is kept on the fragment so both cancel and the cancel button can stop it.
        fragment.requestTask = new RequestRecoverTask(fragment);
        AppUtils.executeTask(fragment.requestTask, new String[]{email});
    }
}
