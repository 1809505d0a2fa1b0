/*
 * Validates the typed recovery code and, if it passes, starts verification in the background. An
 * empty code, or one that is not exactly six characters long, gets an error on the field and
 * nothing is started. Otherwise the form is hidden behind the progress bar and a new
 * VerifyCodeTask is stored on the fragment before it runs, so Cancel can find it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.elvirix.genie.R;

class OkClickListener implements View.OnClickListener {
    final VerifyCodeFragment owner;

    OkClickListener(VerifyCodeFragment verifyCodeFragment) {
        this.owner = verifyCodeFragment;
    }

    @Override
    public void onClick(View view) {
        // Reset errors.
        owner.codeText.setError(null);

        String code = owner.codeText.getText().toString();

        boolean cancel = false;

        // Check for a valid recovery code.
        if (TextUtils.isEmpty(code)) {
            owner.codeText.setError(owner.getString(R.string.err_field_required));
            cancel = true;
        } else if (code.length() != 6) {
            owner.codeText.setError(owner.getString(R.string.err_invalid_length));
            cancel = true;
        }

        if (!cancel) {
            // Show a progress spinner, and verify the code in a background task.
            owner.setBusy(true);
            owner.verifyTask = new VerifyCodeTask(owner);
            AppUtils.executeTask(owner.verifyTask, code);
        }
    }
}
