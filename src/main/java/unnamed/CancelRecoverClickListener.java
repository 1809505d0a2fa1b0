/*
 * Handles the cancel button of the recovery email form. While a request is running, a tap stops
 * it; with no request running, the tap runs the host's back navigation.
 */
package unnamed;

import android.view.View;

class CancelRecoverClickListener implements View.OnClickListener {
    final RecoverEmailFragment fragment;

    CancelRecoverClickListener(RecoverEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.requestTask != null && !fragment.requestTask.isCancelled()) {
            fragment.requestTask.cancel(true);
        } else {
            fragment.host.onBackPressed();
        }
    }
}
