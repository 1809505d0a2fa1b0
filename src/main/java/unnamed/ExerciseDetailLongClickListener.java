package unnamed;

import android.view.View;

import com.elvirix.genie.feeds.ExerciseDetailPageActivity;

public class ExerciseDetailLongClickListener implements View.OnLongClickListener {
  final ExerciseDetailPageActivity activity;

  public ExerciseDetailLongClickListener(final ExerciseDetailPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked and held.
   *
   * @param view The view that was clicked and held.
   * @return true if the callback consumed the long click, false otherwise.
   */
  public boolean onLongClick(View view) {
    Analytics.trackEvent("ExeDiaryList", "LongPress");
    // Returning false leaves the long click unconsumed, so the view's default handling, such as a
    // registered context menu, still runs.
    return false;
  }
}
