/*
 * Opens the convenience-store picker dialog from the shipment form, first clearing any
 * required-field error the validator put on the button.
 */
package unnamed;

import android.view.View;

class CvsButtonListener implements View.OnClickListener {
    final CheckoutShipmentFragment fragment;

    CvsButtonListener(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.clearButtonError(fragment.cvsButton);
        CvsPickerDialog cvsPickerDialog = CvsPickerDialog.newInstance();
        cvsPickerDialog.show(fragment.getChildFragmentManager(), "dialog");
    }
}
