package unnamed;

import android.content.DialogInterface;

import com.elvirix.genie.feeds.ExerciseDetailPageActivity;

/**
 * Deletes the given exercise record when the dialog is answered yes.
 */
public class ExerciseDetailDialogListener implements OnYesNoClickListener {
  final ExerciseDetailPageActivity activity;
  final ExerciseRecord exercise;

  public ExerciseDetailDialogListener(final ExerciseDetailPageActivity activity,
                                      final ExerciseRecord exercise) {
    this.activity = activity;
    this.exercise = exercise;
  }

  /**
   * Called when the "yes" button is clicked.
   *
   * @param dialog The dialog whose button was clicked.
   */
  public void onYes(DialogInterface dialog) {
    ExerciseRecordStore store = ExerciseRecordStore.getInstance();
    // The record is deleted before observers are notified, so the reload they trigger no longer
    // shows it; the sync then sends the deletion.
    store.deleteRecord(exercise);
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
