/*
 * Negative-button handler for FoodUnitPickerDialog that only dismisses the dialog, without
 * notifying the unit listener.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

        final FoodUnitPickerDialog host;

        DismissClickListener(FoodUnitPickerDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            host.dismiss();
        }
    }
