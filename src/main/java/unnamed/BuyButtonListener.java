/*
 * Adds the adapter's current product to the cart when the buy button is clicked, passing its id
 * and action type to ShopHelper.addToCart.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.shop.ProductDetailActivity;

class BuyButtonListener implements View.OnClickListener {
    final ProductDetailAdapter adapter;
    final ProductDetailActivity activity;

    BuyButtonListener(ProductDetailAdapter adapter, ProductDetailActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    /**
     * The product is read at click time, so after setProduct the newly set product is the one
     * added.
     */
    @Override
    public void onClick(View v) {
        ShopHelper.addToCart(adapter.activity, adapter.product.getProductId(),
                adapter.product.getActionType());
    }
}
