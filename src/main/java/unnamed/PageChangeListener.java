/*
 * Keeps CameraAddRecordFragment in step with the photo pager. Selecting a page stores its index as
 * currentPage before refreshRecord rebinds that page's record, date and time, because bindRecord
 * reads currentPage. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CameraAddRecordFragment owner;

    PageChangeListener(CameraAddRecordFragment cameraAddRecordFragment) {
        owner = cameraAddRecordFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        if (AppConfig.debugMode) {
            Log.d(CameraAddRecordFragment.TAG, "onPageSelected, i=" + i);
        }
        owner.currentPage = i;
        owner.refreshRecord();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
