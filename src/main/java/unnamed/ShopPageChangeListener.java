package unnamed;

import com.elvirix.genie.shop.ShopActivity;

/**
 * Every page-change callback is accepted and does nothing.
 */
public class ShopPageChangeListener implements fz {

    final ShopActivity activity;

    public ShopPageChangeListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void b(int state) {
    }

}
