/*
 * Each click records an event pair under "Shop - Home" with two null trailing arguments. It then
 * starts CartActivity from the owning ShopActivity with an explicit intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.shop.CartActivity;
import com.elvirix.genie.shop.ShopActivity;

/**
 * Logs the analytics event first, then opens the cart screen.
 */
public class ShopCartButtonListener implements View.OnClickListener {

    final ShopActivity activity;

    public ShopCartButtonListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.sendEventPair("Shop - Home", "\u201cGo shop cart", null, null);
        activity.startActivity(new Intent(activity, CartActivity.class));
    }

}
