/*
 * Positive-button handler that recombines the two digits and reports them with the stored id:
 * whole part 72 and tenth 3 give (72 × 10 + 3) / 10.0 = 72.3.
 */
package unnamed;

import android.content.DialogInterface;

class SetDecimalClickListener implements DialogInterface.OnClickListener {

        final DecimalPickersDialog host;

        SetDecimalClickListener(DecimalPickersDialog fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int iPart = host.integerPicker.getValue();
            int dPart = host.decimalPicker.getValue();
            host.listener.onDecimalSet(host.getArguments().getLong("ID", 0), ((iPart * 10) + dPart) / 10.0);
        }
    }
