/*
 * Reports which food type was tapped in the picker, by reading the type value from the adapter at
 * that row.
 */
package unnamed;

import android.content.DialogInterface;

class OnFoodTypeClickListener implements DialogInterface.OnClickListener {
    final FoodTypePickerDialogFragment dialog;
    final FoodTypeAdapter adapter;

    OnFoodTypeClickListener(FoodTypePickerDialogFragment dialog, FoodTypeAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The row index is mapped to the type value through the adapter, so the listener gets the
        // type and not the position.
        this.dialog.listener.onFoodTypeSet(
            dialogInterface, this.adapter.getItem(which).intValue());
    }
}
