/*
 * Handles the cancel button of a DecimalPickersDialog by dismissing and then cancelling the dialog
 * the click came from.
 */
package unnamed;

import android.content.DialogInterface;

class DecimalPickersCancelListener implements DialogInterface.OnClickListener {

        final DecimalPickersDialog host;

        DecimalPickersCancelListener(DecimalPickersDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog without calling the listener.
            dialog.dismiss();
            dialog.cancel();
        }
    }
