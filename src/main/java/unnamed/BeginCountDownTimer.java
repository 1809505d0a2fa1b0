/*
 * Counts down to a product's start time, writing the remaining time into a text view on each tick.
 * At zero it hides the countdown container and enables the activity's buy button with the
 * product's action text.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.shop.ProductDetailActivity;

class BeginCountDownTimer extends CountDownTimer {
    final ProductDetailAdapter adapter;
    final TextView textView;
    final View container;

    BeginCountDownTimer(ProductDetailAdapter adapter, long millisInFuture, long countDownInterval,
            TextView timeView, View view) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.textView = timeView;
        this.container = view;
    }

    public void onTick(long millisUntilFinished) {
        textView.setText(ShopHelper.formatDuration(millisUntilFinished));
    }

    /**
     * The action text comes from the adapter's product at finish time, so a product swapped in by
     * setProduct meanwhile is the one used.
     */
    public void onFinish() {
        container.setVisibility(View.GONE);
        ProductDetailActivity.getBuyButton(adapter.activity).setText(adapter.product.getActionTextRes());
        ProductDetailActivity.getBuyButton(adapter.activity).setEnabled(true);
    }
}
