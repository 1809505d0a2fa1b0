package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elvirix.genie.exercise.ExerciseRecordEditActivity;

/**
 * Builds the record from the activity's fields off the UI thread and sets the result. The activity
 * is then finished.
 */
public class SaveExerciseTask extends AsyncTask<Void, Void, Boolean> {
    final ExerciseRecordEditActivity activity;

    public SaveExerciseTask(ExerciseRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return save(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishActivity(result);
    }

    protected Boolean save(Void... arg0) {
        ExerciseRecord record = null;
        // Mode 4 (EDIT, as ExerciseRecord.createIntent numbers it) edits the activity's existing
        // record, and a photo-only record also takes the record id. Every other mode starts a new
        // record from the chosen exercise.
        if (ExerciseRecordEditActivity.getMode(activity) == 4) {
            record = ExerciseRecordEditActivity.getRecord(activity);
            if (record.isPhotoOnly()) {
                record.setId(ExerciseRecordEditActivity.getRecordId(activity));
            }
        } else {
            record = new ExerciseRecord(ExerciseRecordEditActivity.getExercise(activity));
        }
        record.setPhoto(ExerciseRecordEditActivity.getPhotoPath(activity));
        record.setDuration(ExerciseRecordEditActivity.getDuration(activity));
        record.setCalorie(ExerciseRecordEditActivity.getCalorie(activity));
        record.setRecordTime(JulianDateUtils.copyTimeOfDay(ExerciseRecordEditActivity.getDate(activity),
                ExerciseRecordEditActivity.getTime(activity)).getTimeInMillis());
        Intent i = new Intent();
        i.putExtra("EXTRA_EXERCISE_RECORD", record);
        // Mode 2 only returns the record. The other modes also store it dirty and start a sync.
        if (ExerciseRecordEditActivity.getMode(activity) != 2) {
            ExerciseRecordStore manager = ExerciseRecordStore.getInstance();
            manager.touch(record);
            manager.startSync(activity);
            activity.setResult(Activity.RESULT_OK, i);
        } else {
            activity.setResult(Activity.RESULT_OK, i);
        }
        // Always true, and finishActivity ignores the value.
        return true;
    }

    protected void finishActivity(Boolean result) {
        activity.finish();
    }
}
