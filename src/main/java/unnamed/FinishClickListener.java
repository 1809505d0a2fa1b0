/*
 * Finish button handler for the goal report, which saves the profile through the activity only
 * while the fragment is still added.
 */
package unnamed;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  
  final GoalReportFragment fragment;
  
  FinishClickListener(GoalReportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment.isAdded()) {
      fragment.activity.saveProfile();
    }
  }
}
