/*
 * Starts adding food on the food detail page. If a meal was recorded recently, the last meal type
 * goes straight to the activity's onMealTypeSet. Otherwise a meal type picker dialog is shown with
 * the same bundle of select action and record date.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elvirix.genie.feeds.FoodDetailPageActivity;

public class FoodDetailAddListener implements View.OnClickListener {
  final FoodDetailPageActivity activity;

  public FoodDetailAddListener(final FoodDetailPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view The view that was clicked.
   */
  @Override
  public void onClick(View view) {
    final Bundle data = new Bundle(2);
    data.putInt("EXTRA_SELECT_ACTION", 3);
    data.putSerializable("EXTRA_RECORD_DATE",
      FoodDetailPageActivity.getRecordDate(activity));

    if (LastMealStore.wasRecentlyRecorded()) {
      // Null takes the place of the dialog, since no picker was shown.
      activity.onMealTypeSet(null, LastMealStore.getLastMealType(), data);
    } else {
      MealTypePickerDialogFragment
        .newInstance(data)
        .show(activity.getSupportFragmentManager(), "dialog");
    }
  }
}
