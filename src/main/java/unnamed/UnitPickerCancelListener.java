/*
 * Handles the unit dialog's negative button by dismissing the fragment. The unit listener is not
 * called, so no value is reported.
 */
package unnamed;

import android.content.DialogInterface;

class UnitPickerCancelListener implements DialogInterface.OnClickListener {

    final UnitPickerFragment fragment;

    UnitPickerCancelListener(UnitPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }

}
