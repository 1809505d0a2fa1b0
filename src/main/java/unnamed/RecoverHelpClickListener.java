/*
 * Opens the contact screen through UserVoiceHelper from the recovery email form, but only while
 * the fragment is attached to an activity.
 */
package unnamed;

import android.view.View;

class RecoverHelpClickListener implements View.OnClickListener {
    final RecoverEmailFragment fragment;

    RecoverHelpClickListener(RecoverEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            UserVoiceHelper.launchContact(fragment.getActivity());
        }
    }
}
