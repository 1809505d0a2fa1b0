/*
 * Opens a calorie number picker for the exercise record editor. It first logs a "Calorie"
 * analytics event under the editor's screen name, then shows the picker with 0, 10000, the
 * editor's current calorie value, the unit string and the dialog title, under the "dialog" tag.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;
import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

public class CalorieClickListener implements View.OnClickListener {
    public CalorieClickListener(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    final ExerciseRecordEditActivity activity;

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseRecordEditActivity.getScreenName(activity), "Calorie");
        NumberPickerFragment.newInstance(0, 10000, ExerciseRecordEditActivity.getCalorie(activity),
                activity.getResources().getString(R.string.txt_calories_unit),
                R.string.title_dialog_calorie_picker).show(
                activity.getSupportFragmentManager(), "dialog");
    }
}
