package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.feeds.ExerciseDetailPageActivity;

/**
 * Turns a plain tap on a diary row into a long click.
 */
public class ExerciseDetailItemClickListener implements AdapterView.OnItemClickListener {
  final ExerciseDetailPageActivity activity;

  public ExerciseDetailItemClickListener(final ExerciseDetailPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Callback method to be invoked when an item in this AdapterView has
   * been clicked.
   * <p>
   * Implementers can call getItemAtPosition(position) if they need
   * to access the data associated with the selected item.
   *
   * @param parent   The AdapterView where the click happened.
   * @param view     The view within the AdapterView that was clicked (this
   *                 will be a view provided by the adapter)
   * @param position The position of the view in the adapter.
   * @param id       The row id of the item that was clicked.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Analytics.trackEvent("ExeDiaryList", "ItemClick");
    // Runs the row's long-click handling after the tap is logged, so a tap and a long press reach
    // the same handlers.
    view.performLongClick();
  }
}
