/*
 * Counts down to a product's end time on its list row. When time runs out it hides the countdown,
 * shows the expired text and disables the buy button without a rebind.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.elvirix.genie.R;

/**
 * The counter down timer
 */
class ProductRowEndCountDownTimer extends CountDownTimer {

    final ProductListAdapter adapter;
    final ProductViewHolder holder;

    ProductRowEndCountDownTimer(ProductListAdapter adapter,
                      long millisInFuture, long countDownInterval,
                      ProductViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished is the time left as passed by CountDownTimer, formatted the same way
        // as in the begin timer.
        holder.countDownText.setText(ShopHelper.formatDuration(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        holder.countDownLayout.setVisibility(View.GONE);
        holder.buyButton.setText(R.string.txt_product_end_time_expired);
        holder.buyButton.setEnabled(false);
    }
}
