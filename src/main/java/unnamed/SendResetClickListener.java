/*
 * Validates both password fields and starts the reset task when they pass.
 */
package unnamed;

import android.view.View;

class SendResetClickListener implements View.OnClickListener {

    final RecoverResetFragment fragment;

    SendResetClickListener(RecoverResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // validate both fields
        if (!fragment.validatePassword(true) || !fragment.validatePasswordAgain(true )) {
            // The || stops at the first failure, so the repeat field is checked only once the
            // first password is valid.
            return;
        }

        fragment.setLoading(true);

        fragment.resetTask = new ResetPasswordTask(fragment);
        // The task gets no parameters because it reads the password and codes itself.
        AppUtils.executeTask(fragment.resetTask, new String[0]);
    }
}
