/*
 * Callback that receives the food type chosen in FoodTypePickerDialogFragment.
 */
package unnamed;

import android.content.DialogInterface;

public interface OnFoodTypeSetListener {
    void onFoodTypeSet(DialogInterface dialogInterface, int selected);
}
