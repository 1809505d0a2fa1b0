/*
 * On click, logs a "Duration" event under the record editor's screen name and opens a duration
 * picker dialog seeded with the editor's current duration, shown through its support fragment
 * manager under the "dialog" tag.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

public class DurationClickListener implements View.OnClickListener {
    public DurationClickListener(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    final ExerciseRecordEditActivity activity;

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseRecordEditActivity.getScreenName(activity), "Duration");
        DurationPickerDialog.newInstance(ExerciseRecordEditActivity.getDuration(activity))
                .show(activity.getSupportFragmentManager(), "dialog");
    }
}
