/*
 * Runs when the shipment form's next button is pressed. After a full validation, it copies names,
 * phones, address and email from the form into both the order and the saved user settings. Orders
 * with pay type 1 move straight on through advanceByStatus. Any other pay type gets status 100, is
 * recorded in the order cache and is sent by SubmitOrderTask in the background. Either way, an
 * analytics event logs the payment method, shipping method and amount.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class NextStepClickListener implements View.OnClickListener {
    final CheckoutShipmentFragment fragment;

    NextStepClickListener(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.d(CheckoutShipmentFragment.TAG, "nextBtn click()");
        // On failure nothing is saved, and the validator has already flagged the first empty
        // field.
        if (this.fragment.focusValidator.validate(null)) {
            UserSettingStore userSettingStore = ProfileStore.getSettings(this.fragment.activity);
            ShopOrderCache store = ShopOrderCache.getInstance();
            ShopOrder order = this.fragment.activity.getOrder();
            order.setDirty(true);
            order.setShipName(this.fragment.nameInput.getText().toString());
            order.setShipTel(this.fragment.telInput.getText().toString());
            switch (order.getShipType()) {
                case 10:
                case 11:
                case 12:
                    // Repeats updateSummary's layout choice for this ship type.
                    this.fragment.addressLayout.setVisibility(View.VISIBLE);
                    this.fragment.cvsLayout.setVisibility(View.GONE);
                    // The leading empty string makes the chain string concatenation with no
                    // separators. For example, county X, city Y and typed text Road 1 give XYRoad
                    // 1.
                    order.setShipAddr(""
                            + this.fragment.countySpinner.getSelectedItem()
                            + this.fragment.citySpinner.getSelectedItem() + this.fragment.addressInput.getText().toString());
                    order.setShipZipCode(this.fragment.getSelectedZip());
                    userSettingStore.setAddr(order.getShipAddr());
                    break;
                // Store pickups leave the address untouched here. The shipment fragment's onCvsSet
                // is where a store's address is written into the order.
                case 20:
                    this.fragment.cvsLayout.setVisibility(View.VISIBLE);
                    this.fragment.addressLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            order.setBillEmail(this.fragment.billEmailInput.getText().toString());
            userSettingStore.setEmail(order.getBillEmail());
            // Checked means billing copies the shipping name and phone that were just saved above.
            if (this.fragment.sameInfoCheckBox.isChecked()) {
                order.setBillTel(order.getShipTel());
                order.setBillName(order.getShipName());
            } else {
                order.setBillTel(this.fragment.billTelInput.getText().toString());
                order.setBillName(this.fragment.billNameInput.getText().toString());
            }
            userSettingStore.setTel(order.getBillTel());
            userSettingStore.setName(order.getBillName());
            if (order.getPayType().intValue() != 1) {
                order.setStatus(100);
                // The value returned by markDirty is what the task receives and uses to sync the
                // order.
                long code = store.markDirty(order);
                AppUtils.executeTask(new SubmitOrderTask(this),
                        new Long[]{Long.valueOf(code)});
            } else {
                this.fragment.activity.advanceByStatus();
            }
            Analytics.sendEventPair("Shop - Checkout counter",
                    ShopHelper.paymentMethodName(order.getPayType()),
                    ShopHelper.shippingMethodName(order.getShipType()),
                    Long.valueOf(order.getAmount().intValue()));
        }
    }
}
