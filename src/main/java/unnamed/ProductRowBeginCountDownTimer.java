/*
 * Counts down to a product's start time on its list row and shows the remaining time on each tick.
 * When time runs out it hides the countdown, restores the action text and enables the buy button.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

class ProductRowBeginCountDownTimer extends CountDownTimer {

    final ProductListAdapter adapter;
    final ProductViewHolder holder;
    /**
     * The action text bindView chose, kept so onFinish can put it back on the button.
     */
    final int buttonTextRes;

    ProductRowBeginCountDownTimer(ProductListAdapter adapter,
                        long millisInFuture, long countDownInterval,
                        ProductViewHolder holder,
                        int buttonTextRes) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
        this.buttonTextRes = buttonTextRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        holder.countDownText.setText(ShopHelper.formatDuration(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        holder.countDownLayout.setVisibility(View.GONE);
        holder.buyButton.setText(buttonTextRes);
        holder.buyButton.setEnabled(true);
    }

}
