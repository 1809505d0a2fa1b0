/*
 * Dismisses the near-date picker when its cancel button is pressed, and the date listener is not
 * called.
 */
package unnamed;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final NearDatePickerFragment fragment;

    DatePickerCancelListener(NearDatePickerFragment nearDatePickerFragment) {
        fragment = nearDatePickerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
