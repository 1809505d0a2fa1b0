/*
 * Opens the cart screen by starting CartActivity from the product detail activity whenever the
 * button is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.shop.CartActivity;
import com.elvirix.genie.shop.ProductDetailActivity;

public class CartButtonListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    public CartButtonListener(ProductDetailActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CartActivity.class));
    }
}
