package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views and its current position, and acts as the photo click handler,
 * passing the clicked view and stored position to the listener ExerciseViewBinder set. It is
 * registered for clicks only when that listener is non-null.
 */
class ExerciseViewHolder implements View.OnClickListener {
    TextView nameView;
    ImageView iconView;
    TextView calorieView;
    TextView intensityView;
    ImageView intensityIconView;
    int position;
    OnExercisePhotoClickListener photoClickListener;

    @Override
    public void onClick(View v) {
        photoClickListener.onPhotoClick(v, position);
    }
}
