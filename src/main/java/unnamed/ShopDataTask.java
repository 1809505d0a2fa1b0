/*
 * Handler task that shows the cart item count in the shop activity's cart number view and skips
 * the update while that view is null.
 */
package unnamed;

import com.elvirix.genie.shop.ShopActivity;

public class ShopDataTask extends HandlerTask {

    final ShopActivity activity;

    public ShopDataTask(ShopActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Retrieve the cart item count
        if (ShopActivity.getCartNumText(activity) != null) {
            ShopHelper.showCartCount(ShopActivity.getCartNumText(activity));
        }
    }

}
