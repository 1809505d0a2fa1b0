/*
 * Receives page events from the shop's ViewPager for a ShopActivity. All three callbacks are
 * empty, so scrolling and page selection trigger nothing here.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.elvirix.genie.shop.ShopActivity;

public class ShopPageChangeListener implements ViewPager.OnPageChangeListener {

    final ShopActivity activity;

    public ShopPageChangeListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
