/*
 * Reacts to page changes in EncourageBgFragment's background pager. Selecting a page shows that
 * background full size. The current page's preview gets a border only while the pager is idle, so
 * the border vanishes during a swipe and comes back when the swipe settles.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class BgPageChangeListener implements ViewPager.OnPageChangeListener {
    final EncourageBgFragment fragment;

    BgPageChangeListener(EncourageBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.showBackground();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // bgPages slots are filled by BgPagerAdapter.getItem only when the pager builds a page, so
        // the current slot can still be null.
        BackgroundPreviewFragment page = fragment.bgPages[fragment.pager.getCurrentItem()];
        if (page != null)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 2 dp is converted to pixels for the device's screen density.
                page.previewImage.setBorderWidth((int) AppUtils.dpToPx(2.0F, fragment.getActivity()));
            } else
                page.previewImage.setBorderWidth(0);
    }
}
