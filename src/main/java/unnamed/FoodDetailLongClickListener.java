package unnamed;

import android.view.View;

import com.elvirix.genie.feeds.FoodDetailPageActivity;

public class FoodDetailLongClickListener implements View.OnLongClickListener {
  final FoodDetailPageActivity activity;

  public FoodDetailLongClickListener(final FoodDetailPageActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked and held.
   *
   * @param view The view that was clicked and held.
   * @return true if the callback consumed the long click, false otherwise.
   */
  public boolean onLongClick(View view) {
    // Returning false leaves the long click unconsumed, so default handling such as a registered
    // context menu still runs.
    return false;
  }
}
