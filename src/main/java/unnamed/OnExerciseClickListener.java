/*
 * Callback that ExerciseListFragment requires of its host activity, receiving the tapped row view
 * and that row's exercise.
 */
package unnamed;

import android.view.View;

public interface OnExerciseClickListener {
    public void onExerciseClick(View view, Exercise exercise);
}
