/*
 * Yes/no callback for deleting one exercise: yes asks ExerciseManager to delete the exercise given
 * at construction, and no does nothing. ExerciseViewBinder uses it for its delete menu action.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteConfirmCallback implements OnYesNoClickListener {
    DeleteConfirmCallback(Exercise exercise) {
        super();
        this.exercise = exercise;
    }

    final Exercise exercise;

    @Override
    public void onYes(DialogInterface dialog) {
        ExerciseManager.getInstance().deleteExercise(exercise);
    }

    @Override
    public void onNo(DialogInterface dialog) {
    }

}
