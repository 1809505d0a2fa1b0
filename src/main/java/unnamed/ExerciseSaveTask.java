/*
 * Saves a new or edited exercise off the UI thread, then closes the edit screen with the
 * exercise's id. doInBackground builds a new exercise or updates the activity's existing one. It
 * writes the name and calorie values, stores the exercise through ExerciseManager, starts a sync
 * and returns the id. onPostExecute hands the id to finishWithResult, which finishes the activity
 * only for an id above 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvirix.genie.exercise.ExerciseEditActivity;

public class ExerciseSaveTask extends AsyncTask<Void, Void, Long> {
    final ExerciseEditActivity activity;
    final CharSequence name;
    final int durationMinutes;
    final int durationSeconds;

    public ExerciseSaveTask(ExerciseEditActivity activity
            , CharSequence exerciseName, int durationMinutes, int durationSeconds) {
        this.activity = activity;
        this.name = exerciseName;
        this.durationMinutes = durationMinutes;
        this.durationSeconds = durationSeconds;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            ExerciseManager manager = ExerciseManager.getInstance();
            Exercise exercise;
            // isNewExercise is checked here and again before storing, and both checks must agree.
            if (ExerciseEditActivity.isNewExercise(activity)) {
                exercise = new Exercise();
                exercise.setDescription(name.toString());
                // New custom exercises get type 2 and count as the user's own.
                exercise.setType(2);
                exercise.setMyExercise(true);
            } else {
                exercise = ExerciseEditActivity.getExercise(activity);
                exercise.setDescription(name.toString());
            }
            // The minutes go into the base calorie field and the kcal burnt in them (the
            // durationSeconds argument) into the calorie factor field. MET is cleared.
            exercise.setBaseCalorie(durationMinutes);
            exercise.setCalorieFactor(durationSeconds);
            exercise.setDecaMet(null);

            // New exercises are stored as custom ones; existing ones are only flagged as modified.
            if (ExerciseEditActivity.isNewExercise(activity))
                manager.saveCustom(exercise);
            else
                manager.markModified(exercise);

            // The id is read after the store step.
            Long exerciseId = exercise.getId();
            // Sync starts before the id is returned.
            manager.startSync(activity);
            return exerciseId;
        } catch (FreemiumLimitException e) {
            // Toasts can only be shown from the UI thread
            final FreemiumLimitException error = e;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, error.formatMessage(activity), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reached only when FreemiumLimitException was caught. 0 tells finishWithResult to leave
        // the edit screen open while the toast shows.
        return 0L;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        finishWithResult(aLong);
    }

    protected void finishWithResult(Long aLong) {
        // An id of 0 or less keeps the screen open.
        if (aLong > 0) {
            Intent intent = new Intent();
            // The caller gets the id under EXTRA_EXERCISE_ID together with RESULT_OK.
            intent.putExtra("EXTRA_EXERCISE_ID", aLong);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
