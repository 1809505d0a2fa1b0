/*
 * Handles the cancel button of the password reset form. A running reset task is cancelled;
 * otherwise the host's back navigation runs.
 */
package unnamed;

import android.view.View;

class CancelResetClickListener implements View.OnClickListener {
    final RecoverResetFragment fragment;

    CancelResetClickListener(RecoverResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.resetTask != null && !fragment.resetTask.isCancelled()) {
            fragment.resetTask.cancel(true);
        } else {
            fragment.host.onBackPressed();
        }
    }
}
