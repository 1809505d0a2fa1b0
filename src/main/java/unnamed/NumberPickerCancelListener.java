/*
 * Dismisses the number picker when its cancel button is pressed, and the value listener is not
 * called.
 */
package unnamed;

import android.content.DialogInterface;

class NumberPickerCancelListener implements DialogInterface.OnClickListener {
    final NumberPickerFragment fragment;

    NumberPickerCancelListener(NumberPickerFragment numberPickerFragment) {
        fragment = numberPickerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
