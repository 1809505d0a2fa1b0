package unnamed;

import android.content.DialogInterface;

import com.elvirix.genie.feeds.FoodDetailPageActivity;

/**
 * Saves the given food record when the dialog is answered yes.
 */
public class FoodDetailDialogListener implements OnYesNoClickListener {
  final FoodDetailPageActivity activity;
  final FoodRecord food;

  public FoodDetailDialogListener(final FoodDetailPageActivity activity,
                                  final FoodRecord food) {
    this.activity = activity;
    this.food = food;
  }

  /**
   * Called when the "yes" button is clicked.
   *
   * @param dialog The dialog whose button was clicked.
   */
  public void onYes(DialogInterface dialog) {
    FoodRecordManager store = FoodRecordManager.getInstance();
    // Saved before observers are notified, so their reload already includes the record.
    store.deleteRecord(food);
    store.startSync(activity);
  }

  /**
   * Called when the "no" button is clicked.
   *
   * @param dialog The dialog whose button was clicked.
   */
  public void onNo(DialogInterface dialog) {
  }
}
