/*
 * On click, logs a "Date" event under the record editor's screen name and shows a date picker
 * seeded with the editor's current date, under the "dialog" tag. SaveExerciseTask later combines
 * this date with the picked time.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

public class DateClickListener implements View.OnClickListener {
    public DateClickListener(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    final ExerciseRecordEditActivity activity;

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseRecordEditActivity.getScreenName(activity), "Date");
        NearDatePickerFragment.newInstance(ExerciseRecordEditActivity.getDate(activity)).show(activity.getSupportFragmentManager(), "dialog");
    }
}
