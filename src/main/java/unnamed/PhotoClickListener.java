/*
 * On click, logs a "Photo" analytics event under the record editor's screen name, then hands the
 * editor activity to PhotoPickerHelper.pickPhoto to start choosing a photo.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

public class PhotoClickListener implements View.OnClickListener {
    public PhotoClickListener(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    final ExerciseRecordEditActivity activity;

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(ExerciseRecordEditActivity.getScreenName(activity), "Photo");
        PhotoPickerHelper.pickPhoto(activity);
    }
}
