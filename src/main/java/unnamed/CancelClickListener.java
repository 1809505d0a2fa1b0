/*
 * Cancel button of the code verification screen: a press while a verification task is live cancels
 * it, and a press with no live task goes back through the activity.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VerifyCodeFragment owner;

    CancelClickListener(VerifyCodeFragment verifyCodeFragment) {
        owner = verifyCodeFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.verifyTask != null && !owner.verifyTask.isCancelled()) {
            owner.verifyTask.cancel(true);
        } else {
            owner.activity.onBackPressed();
        }
    }
}
