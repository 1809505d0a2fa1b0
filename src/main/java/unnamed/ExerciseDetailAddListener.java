/*
 * Handles the add action on the exercise detail page. It logs an event, then starts an ACTION_VIEW
 * activity resolved by the exercise directory MIME type. The intent carries default action 3 and
 * the activity's record date as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.feeds.ExerciseDetailPageActivity;

public class ExerciseDetailAddListener implements View.OnClickListener {
  final ExerciseDetailPageActivity activity;

  public ExerciseDetailAddListener(final ExerciseDetailPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view The view that was clicked.
   */
  public void onClick(View view) {
    Analytics.trackEvent("ExeDiaryList", "MenuNew");

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
    intent.putExtra("EXTRA_DEFAULT_ACTION", 3);
    intent.putExtra("EXTRA_RECORD_DATE", ExerciseDetailPageActivity.getRecordDate(activity));
    activity.startActivity(intent);
  }
}
