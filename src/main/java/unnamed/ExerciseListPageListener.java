/*
 * Keeps the action bar's navigation selection in step with the exercise list pager. It also logs a
 * screen view each time a swipe settles.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import android.support.v7.app.ActionBar;
import com.elvirix.genie.exercise.ExerciseListActivity;

public class ExerciseListPageListener implements ViewPager.OnPageChangeListener {

    final ExerciseListActivity activity;
    final ActionBar pageSwitcher;

    public ExerciseListPageListener(ExerciseListActivity activity, ActionBar pageSwitcher) {
        this.activity = activity;
        this.pageSwitcher = pageSwitcher;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page index and navigation item index are used as the same number, so pages and
        // navigation items must be in the same order.
        pageSwitcher.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Logging only on IDLE records one screen view per settled swipe, not one for each
        // intermediate state.
        if (state == ViewPager.SCROLL_STATE_IDLE)
            Analytics.trackScreen(ExerciseListActivity.getScreenName(activity));
    }
}
