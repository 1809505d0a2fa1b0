package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with the support number filled in when the dialog's negative button is pressed,
 * but only while the fragment is still added.
 */
class CustomerServicePhoneListener implements DialogInterface.OnClickListener {
    final CustomerServiceDialogFragment fragment;

    CustomerServicePhoneListener(CustomerServiceDialogFragment customerServiceDialogFragment) {
        fragment = customerServiceDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.isAdded()) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+886-2-55550123"));
            // Starts the intent only if some activity can handle it, so a device without a dialer
            // does nothing instead of failing in startActivity.
            if (AppUtils.canResolveIntent(fragment.getActivity(), intent)) {
                fragment.getActivity().startActivity(intent);
            }
        }
    }
}
