package unnamed;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

        final DecimalPickersDialog host;

        CancelClickListener2(DecimalPickersDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog without calling the listener.
            dialog.dismiss();
            dialog.cancel();
        }
    }
