/*
 * Builds the three pages of the exercise list screen: recent exercises, categories and custom
 * exercises. Their titles come from string resources at matching positions. The two list pages
 * share ExerciseListFragment and differ by the argument 1 or 2.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvirix.genie.R;
import com.elvirix.genie.exercise.ExerciseListActivity;

public class ExerciseListPagerAdapter extends FragmentPagerAdapter {
    final ExerciseListActivity activity;

    public ExerciseListPagerAdapter(ExerciseListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; a position outside 0 to 2 yields a
        // null fragment and a null title.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Argument 1 selects the recent list; position 2 below passes 2 for the custom
                // list.
                fragment = ExerciseListFragment.newInstance(1);
                break;

            case 1:
                fragment = ExerciseCategoryFragment.newInstance();
                break;

            case 2:
                fragment = ExerciseListFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = activity.getString(R.string.title_fragment_exercise_recent);
                break;

            case 1:
                title = activity.getString(R.string.title_fragment_exercise_categories);
                break;

            case 2:
                title = activity.getString(R.string.title_fragment_custom);
                break;
        }
        return title;
    }
}
