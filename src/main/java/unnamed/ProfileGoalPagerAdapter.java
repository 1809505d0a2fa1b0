/*
 * Supplies the three pages of the profile-and-goal flow in a fixed order: profile info, goal
 * setting, goal report.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;

public class ProfileGoalPagerAdapter extends FragmentPagerAdapter {

    final ProfileAndGoalSettingActivity activity;

    public ProfileGoalPagerAdapter(ProfileAndGoalSettingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 returns null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ProfileInfoFragment.newInstance();
                break;
            case 1:
                fragment = GoalSettingFragment.newInstance();
                break;
            case 2:
                fragment = GoalReportFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Runs for each page when the data set changes. Refreshable pages update in place and all
        // pages keep their position, so no fragment is rebuilt.
        if (object instanceof ReportRefreshable) {
            ((ReportRefreshable) object).refresh();
        }
        return POSITION_UNCHANGED;
    }
}
