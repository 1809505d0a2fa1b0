/*
 * Shows the suggested daily calories, weekly workout duration and daily water, plus HTML goal and
 * workout reports, all taken from the profile of the hosting ProfileAndGoalSettingActivity. The
 * views are filled in onCreateView and again whenever refresh is called through ReportRefreshable,
 * but only when the fragment is added and the profile has a goal. The finish button saves the
 * profile through the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;

public class GoalReportFragment extends Fragment implements ReportRefreshable {
  
  /**
   * Set in onAttach; updateViews reads the profile from it, so it must be set before onCreateView
   * or refresh runs.
   */
  ProfileAndGoalSettingActivity activity;
  
  private TextView titleText;
  private TextView dailyCalorieText;
  private TextView weeklyWorkoutText;
  private TextView dailyDrinkText;
  private TextView workoutSuggestionsText;
  
  public static GoalReportFragment newInstance() {
    GoalReportFragment fragment = new GoalReportFragment();
    return fragment;
  }

  public GoalReportFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_gs_report, container, false);
    assert view != null;
    titleText = (TextView)view.findViewById(R.id.title_text);
    dailyCalorieText = (TextView)view.findViewById(R.id.report_daily_calorie_text);
    weeklyWorkoutText = (TextView)view.findViewById(R.id.report_weekly_workout_text);
    dailyDrinkText = (TextView)view.findViewById(R.id.report_daily_drink_text);
    workoutSuggestionsText = (TextView)view.findViewById(R.id.workout_suggestions_text);
    // updateViews runs only after every text view has been found, because it writes to each of
    // them.
    view.findViewById(R.id.finish_button).setOnClickListener(new FinishClickListener(this));
    this.updateViews();
    this.setHasOptionsMenu(true);
    return view;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      this.activity = (ProfileAndGoalSettingActivity)activity;
    }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must be right one");
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.goal_setting, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }
  
  private void updateViews() {
    // The profile is read before the isAdded check, so activity must be set and must return a
    // profile even when nothing is shown.
    Profile profile = activity.getProfile();
    // With no goal, or when the fragment is not added, the texts keep what they showed before,
    // which is the layout's values on first display.
    if (this.isAdded() && profile.hasGoal()) {
      double dailyCalorie = profile.getSaferDailySuggestedCalorie();
      // Calories are rounded to zero places by MathUtils and shown as a whole number.
      dailyCalorieText.setText(String.valueOf((int)MathUtils.roundTo(dailyCalorie, 0)));
      weeklyWorkoutText.setText(String.valueOf(profile.getWeeklySuggestedWorkoutDuration()));
      dailyDrinkText.setText(String.valueOf(profile.getDailySuggestedWater()));
      ProfileReport report = ProfileReport.create(getActivity(), profile);
      titleText.setText(Html.fromHtml(report.getGoalReportSimple()));
      workoutSuggestionsText.setText(Html.fromHtml(report.getWorkoutReport()));
    }
  }
  
  @Override
  public void refresh() {
    updateViews();
  }
}
