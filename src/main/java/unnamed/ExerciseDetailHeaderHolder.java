/*
 * View holder for the detail list's header row, filled by createHeaderView and read back by
 * bindHeader through the view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ExerciseDetailHeaderHolder {
  final ExerciseDetailAdapter adapter;
  ImageView userPhoto;
  TextView todayCalories;
  TextView todayMinutes;

  ExerciseDetailHeaderHolder(ExerciseDetailAdapter adapter) {
    this.adapter = adapter;
  }
}
