/*
 * Passes the chosen meal type from the picker dialog to the fragment's listener, together with the
 * extras bundle the dialog was created with.
 */
package unnamed;

import android.content.DialogInterface;

class MealTypeClickListener implements DialogInterface.OnClickListener {
    final MealTypePickerDialogFragment fragment;

    MealTypeClickListener(MealTypePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog row index "which" is turned into a meal type through
        // MealTypeConfig.pageIndexes, so that row i means meal type pageIndexes[i].
        this.fragment.listener.onMealTypeSet(
            dialogInterface, MealTypeConfig.pageIndexes[which], this.fragment.getArguments().getBundle("extras"));
    }
}
