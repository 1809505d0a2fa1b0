/*
 * Moves the profile-and-goal pager to its next page only when the goal fragment is attached and
 * both goal buttons hold a value.
 */
package unnamed;

import android.view.View;

class GoalNextClickListener implements View.OnClickListener {

    final GoalSettingFragment fragment;

    GoalNextClickListener(GoalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            if (fragment.validateInputs()) {
                fragment.activity.nextPage();
            }
        }
    }
}
