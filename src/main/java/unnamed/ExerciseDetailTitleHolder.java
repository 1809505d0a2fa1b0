/*
 * View holder for a time title row, set by createTitleView and read by bindTitle.
 */
package unnamed;

import android.widget.TextView;

class ExerciseDetailTitleHolder {
  final ExerciseDetailAdapter adapter;
  TextView time;

  ExerciseDetailTitleHolder(ExerciseDetailAdapter adapter) {
    this.adapter = adapter;
  }
}
