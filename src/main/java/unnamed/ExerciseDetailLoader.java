/*
 * Task that copies the activity's current items into its detail adapter, reaching both through the
 * activity's static accessors.
 */
package unnamed;

import com.elvirix.genie.feeds.ExerciseDetailPageActivity;

public class ExerciseDetailLoader extends HandlerTask {
  final ExerciseDetailPageActivity activity;

  public ExerciseDetailLoader(final ExerciseDetailPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void execute() {
    ExerciseDetailPageActivity.getAdapter(activity).setItems(
      ExerciseDetailPageActivity.getItems(activity));
  }
}
