/*
 * Receives taps on a row's photo, with the row's view and the position ExerciseViewHolder stored
 * at the last bind.
 */
package unnamed;

import android.view.View;

public interface OnExercisePhotoClickListener {
    public void onPhotoClick(View attachedView, int position);
}
