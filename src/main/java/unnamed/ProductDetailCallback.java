/*
 * Refreshes the cart count on the product detail screen when the task runs, and skips the update
 * when the activity has no cart count text view.
 */
package unnamed;

import com.elvirix.genie.shop.ProductDetailActivity;

public class ProductDetailCallback extends HandlerTask {
    final ProductDetailActivity activity;

    public ProductDetailCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        if (ProductDetailActivity.getCartNumText(activity) != null) {
            ShopHelper.showCartCount(ProductDetailActivity.getCartNumText(activity));
        }
    }
}
