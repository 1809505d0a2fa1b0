/*
 * On each tap of AdviceFragment's send button, starts a new SendAdviceTask through
 * AppUtils.executeTask, and the task reaches the fragment through this listener's field.
 */
package unnamed;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final AdviceFragment fragment;

    SendClickListener(AdviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.executeTask(new SendAdviceTask(this));
    }
}
