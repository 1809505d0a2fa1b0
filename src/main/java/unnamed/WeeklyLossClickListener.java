/*
 * Opens the weekly weight-loss decimal picker while the goal page is ready.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;

class WeeklyLossClickListener implements View.OnClickListener{

    final GoalSettingFragment fragment;

    WeeklyLossClickListener(GoalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isReady()) {
            // Starts from the current loss goal, which is null before one is set. The picker id
            // routes the result to setWeeklyLoss with adjust on.
            DecimalPickersDialog dialog = DecimalPickersDialog.newInstance(
                    0.0, 0.0, fragment.getProfile().weeklyWeightLossGoal,
                    fragment.getString(R.string.txt_unit_kg),
                    R.id.weekly_weight_loss_picker);
            dialog.show(fragment.getChildFragmentManager(), "weeklyWeightLossPicker");
        }
    }
}
