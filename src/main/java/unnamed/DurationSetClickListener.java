/*
 * Positive-button handler for DurationPickerDialog that reports the pickers' total minutes,
 * together with the dialog, to the host's DurationSetListener.
 */
package unnamed;

import android.content.DialogInterface;

class DurationSetClickListener implements DialogInterface.OnClickListener {

        final DurationPickerDialog host;

        DurationSetClickListener(DurationPickerDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            host.listener.onDurationSet(dialog, host.getDurationMinutes());
        }
    }
