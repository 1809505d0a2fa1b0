/*
 * Calls UserVoiceHelper.launchContact from the dialog's neutral button, but only while the
 * fragment is still added, so getActivity still returns an activity.
 */
package unnamed;

import android.content.DialogInterface;

class CustomerServiceUserVoiceListener implements DialogInterface.OnClickListener {
    final CustomerServiceDialogFragment fragment;

    CustomerServiceUserVoiceListener(CustomerServiceDialogFragment customerServiceDialogFragment) {
        fragment = customerServiceDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.isAdded()) {
            UserVoiceHelper.launchContact(fragment.getActivity());
        }
    }
}
