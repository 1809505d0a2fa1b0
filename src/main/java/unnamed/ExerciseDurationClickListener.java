/*
 * When the duration field is clicked, logs the click under the edit activity's screen name. It
 * then opens a duration picker dialog seeded with the activity's current duration.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.exercise.ExerciseEditActivity;

public class ExerciseDurationClickListener implements View.OnClickListener {
    final ExerciseEditActivity activity;

    public ExerciseDurationClickListener(ExerciseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseEditActivity.getScreenName(activity), "Duration");
        DurationPickerDialog dialog = DurationPickerDialog.newInstance(activity.duration);
        // Shown through the activity's support fragment manager under the tag "dialog".
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}
