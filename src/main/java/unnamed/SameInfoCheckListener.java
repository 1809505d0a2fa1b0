/*
 * Hides the billing fields while the same-as-shipping box is checked, since NextStepClickListener
 * then copies shipping details into billing. Unchecking shows them again.
 */
package unnamed;

import android.widget.CompoundButton;

class SameInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckoutShipmentFragment fragment;

    SameInfoCheckListener(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.collapse(fragment.billLayout);
        } else {
            AppUtils.expand(fragment.billLayout);
        }
    }
}
