/*
 * Opens the contact screen through UserVoiceHelper from the password reset form, but only while
 * the fragment is attached.
 */
package unnamed;

import android.view.View;

class ResetHelpClickListener implements View.OnClickListener {
    final RecoverResetFragment fragment;

    ResetHelpClickListener(RecoverResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            UserVoiceHelper.launchContact(fragment.getActivity());
        }
    }
}
