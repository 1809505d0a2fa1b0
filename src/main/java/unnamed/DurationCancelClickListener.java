/*
 * Cancel-button handler for DurationPickerDialog: it dismisses the dialog without calling
 * onDurationSet, so the listener hears nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DurationCancelClickListener implements DialogInterface.OnClickListener {

        final DurationPickerDialog host;

        DurationCancelClickListener(DurationPickerDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            host.dismiss();
        }
    }
