/*
 * Relays ViewPager events to the tab layout. Scroll progress is pushed to the object returned by
 * SlidingTabLayout.a, a pixel offset is handed to the three-argument a, and each event is
 * forwarded to whatever b returns, when that is non-null.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.elvirix.genie.widget.SlidingTabLayout;

/**
 * The {@link OnPageChangeListener} for {@link SlidingTabLayout} which
 * responds to page changes.
 */
public class InternalPageChangeListener implements OnPageChangeListener {

    final SlidingTabLayout tabLayout;
    private int scrollState;

    public InternalPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = SlidingTabLayout.a(tabLayout).getChildCount();
        // Returns early when there are no tabs or the position falls outside 0..count-1, so every
        // index passed on names an existing child.
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }
        SlidingTabLayout.a(tabLayout).onViewPagerPageChanged(position, positionOffset);
        View selectedTitle = SlidingTabLayout.a(tabLayout).getChildAt(position);
        // The offset is the scrolled fraction of the current tab's width. For example, width 200
        // and positionOffset 0.3 give 60 px.
        int extraOffset = (selectedTitle != null)
                ? (int) (selectedTitle.getWidth() * positionOffset)
                : 0;
        SlidingTabLayout.a(tabLayout, position, extraOffset);
        if (SlidingTabLayout.b(tabLayout) != null) {
            SlidingTabLayout.b(tabLayout).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Remembered so that onPageSelected can tell whether a scroll is in progress.
        scrollState = state;
        if (SlidingTabLayout.b(tabLayout) != null) {
            SlidingTabLayout.b(tabLayout).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 0: scrolling is idle
        if (scrollState == 0) {
            SlidingTabLayout.a(tabLayout).onViewPagerPageChanged(position, 0f);
            SlidingTabLayout.a(tabLayout, position, 0);
        }
        if (SlidingTabLayout.b(tabLayout) != null) {
            SlidingTabLayout.b(tabLayout).onPageSelected(position);
        }
    }

}
