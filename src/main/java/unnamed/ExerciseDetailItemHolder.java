/*
 * View holder for an exercise row, filled by createView and read by bindView through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ExerciseDetailItemHolder {
  final ExerciseDetailAdapter adapter;
  TextView name;
  TextView calorie;
  TextView workoutTime;
  ImageView photo;
  View detailLayout;

  ExerciseDetailItemHolder(ExerciseDetailAdapter adapter) {
    this.adapter = adapter;
  }
}
