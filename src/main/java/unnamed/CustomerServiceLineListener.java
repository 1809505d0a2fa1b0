/*
 * Opens a fixed chat URL through AppUtils.openUrl when the dialog's positive button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

class CustomerServiceLineListener implements DialogInterface.OnClickListener {
    final CustomerServiceDialogFragment fragment;

    CustomerServiceLineListener(CustomerServiceDialogFragment customerServiceDialogFragment) {
        fragment = customerServiceDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skips when the fragment is no longer added, since getActivity then has no activity to
        // open from.
        if (fragment.isAdded()) {
            AppUtils.openUrl(fragment.getActivity(), "http://line.me/ti/p/%40examplesupport");
        }
    }
}
