/*
 * Opens the target-weight decimal picker, but only while the goal page is ready.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;

class TargetWeightClickListener implements View.OnClickListener {

    final GoalSettingFragment fragment;

    TargetWeightClickListener(GoalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isReady()) {
            // Passes maxTargetWeight before minTargetWeight, both set by computeHealthRange, with
            // the current target as the start value. GoalSettingFragment.onDecimalSet matches the
            // picker id to route the result.
            DecimalPickersDialog dialog = DecimalPickersDialog.newInstance(
                    fragment.maxTargetWeight, fragment.minTargetWeight,
                    fragment.getProfile().targetWeight,
                    fragment.getString(R.string.txt_unit_kg), R.id.target_weight_picker);

            dialog.show(fragment.getChildFragmentManager(), "targetWeightPicker");
        }
    }
}
