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
        if (this.fragment.focusValidator.validate(null)) {
            UserSettingStore userSettingStore = ProfileStore.getSettings(this.fragment.activity);
            ShopOrderCache store = ShopOrderCache.getInstance();
            ShopOrder order = this.fragment.activity.getOrder();
            order.setDirty(true);
            order.setOrderNo(this.fragment.nameInput.getText().toString());
            order.setProductName(this.fragment.telInput.getText().toString());
            switch (order.getStatus()) {
                case 10:
                case 11:
                case 12:
                    this.fragment.addressLayout.setVisibility(View.VISIBLE);
                    this.fragment.cvsLayout.setVisibility(View.GONE);
                    order.setProductImage(""
                            + this.fragment.countySpinner.getSelectedItem()
                            + this.fragment.citySpinner.getSelectedItem() + this.fragment.addressInput.getText().toString());
                    order.setProductSpec(this.fragment.getSelectedZip());
                    userSettingStore.setAddr(order.getProductImage());
                    break;
                case 20:
                    this.fragment.cvsLayout.setVisibility(View.VISIBLE);
                    this.fragment.addressLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            order.setCreateTime(this.fragment.billEmailInput.getText().toString());
            userSettingStore.setEmail(order.getCreateTime());
            if (this.fragment.sameInfoCheckBox.isChecked()) {
                order.setTrackingNo(order.getProductName());
                order.setRemark(order.getOrderNo());
            } else {
                order.setTrackingNo(this.fragment.billTelInput.getText().toString());
                order.setRemark(this.fragment.billNameInput.getText().toString());
            }
            userSettingStore.setTel(order.getTrackingNo());
            userSettingStore.setName(order.getRemark());
            if (order.getPayType().intValue() != 1) {
                order.setRetryCount(100);
                long code = store.markDirty(order);
                AppUtils.executeTask(new SubmitOrderTask(this),
                        new Long[]{Long.valueOf(code)});
            } else {
                this.fragment.activity.advanceByStatus();
            }
            Analytics.sendEventPair("Shop - Checkout counter",
                    ShopHelper.paymentMethodName(order.getPayType()),
                    ShopHelper.shippingMethodName(order.getStatus()),
                    Long.valueOf(order.getDiscountType().intValue()));
        }
    }
}
