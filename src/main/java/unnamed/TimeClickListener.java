/*
 * On click, logs a "Time" event under the record editor's screen name and shows a time picker
 * seeded with the editor's current time, under the "dialog" tag. SaveExerciseTask later copies
 * this time of day onto the picked date.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

public class TimeClickListener implements View.OnClickListener {
    public TimeClickListener(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    final ExerciseRecordEditActivity activity;

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseRecordEditActivity.getScreenName(activity), "Time");
        TimePickerFragment.newInstance(ExerciseRecordEditActivity.getTime(activity)).show(activity.getSupportFragmentManager(), "dialog");
    }
}
