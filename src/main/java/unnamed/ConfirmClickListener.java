/*
 * Handles the summary button. It logs a checkout-result analytics event with the payment method,
 * shipping method and amount, then has the checkout activity finish with its result.
 */
package unnamed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CheckoutConfirmFragment fragment;

    ConfirmClickListener(CheckoutConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ShopOrder order = fragment.activity.getOrder();
        Analytics.sendEventPair("Shop - Checkout result", ShopHelper.paymentMethodName(order.getPayType()),
                ShopHelper.shippingMethodName(order.getShipType()),
                Long.valueOf(order.getAmount().intValue()));
        fragment.activity.finishWithResult();
    }
}
