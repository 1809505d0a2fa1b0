/*
 * Dismisses the food size picker when its cancel button is pressed, and the size listener is not
 * called.
 */
package unnamed;

import android.content.DialogInterface;

class FoodSizeCancelListener implements DialogInterface.OnClickListener {
    final FoodSizePickerFragment fragment;

    FoodSizeCancelListener(FoodSizePickerFragment foodSizePickerFragment) {
        fragment = foodSizePickerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
