/*
 * Help link on the code verification screen. It starts launchContact only while the fragment is
 * attached, because getActivity() returns null otherwise.
 */
package unnamed;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final VerifyCodeFragment owner;

    HelpClickListener(VerifyCodeFragment verifyCodeFragment) {
        this.owner = verifyCodeFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.isAdded())
            UserVoiceHelper.launchContact(owner.getActivity());
    }
}
