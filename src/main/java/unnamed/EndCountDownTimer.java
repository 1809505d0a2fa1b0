/*
 * Counts down to a product's end time, writing the remaining time into a text view on each tick.
 * At zero it hides the countdown container, disables the buy button and sets its text to the
 * end-time-expired string.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.ProductDetailActivity;

class EndCountDownTimer extends CountDownTimer {
    final ProductDetailAdapter adapter;
    final TextView textView;
    final View container;

    EndCountDownTimer(ProductDetailAdapter adapter, long millisInFuture, long countDownInterval,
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
     * Unlike the start-time countdown, this leaves the buy button disabled when it finishes.
     */
    public void onFinish() {
        container.setVisibility(View.GONE);
        ProductDetailActivity.getBuyButton(adapter.activity).setText(R.string.txt_product_end_time_expired);
        ProductDetailActivity.getBuyButton(adapter.activity).setEnabled(false);
    }
}
