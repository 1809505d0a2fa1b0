/*
 * Handler task whose execute only calls ShopPagerAdapter.reload to refresh the shop's category
 * pages.
 */
package unnamed;

import com.elvirix.genie.shop.ShopActivity;

public class ShopReloadTask extends HandlerTask {

    final ShopActivity activity;
    final ShopPagerAdapter pagerAdapter;

    public ShopReloadTask(ShopActivity activity, ShopPagerAdapter adapter) {
        super();
        this.activity = activity;
        this.pagerAdapter = adapter;
    }

    @Override
    public void execute() {
        pagerAdapter.reload();
    }

}
