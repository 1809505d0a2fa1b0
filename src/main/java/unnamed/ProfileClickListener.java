/*
 * On a click, opens the profile and goal setting screen, using the dashboard both as the intent's
 * context and as the starter; the clicked view is not used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.dashboard.DashboardActivity;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;

public class ProfileClickListener implements View.OnClickListener {

    final DashboardActivity dashboard;

    public ProfileClickListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(dashboard, ProfileAndGoalSettingActivity.class);
        dashboard.startActivity(i);
    }

}
