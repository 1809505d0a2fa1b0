/*
 * Reports the chosen recent day to the fragment's listener when Set is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

class DatePickerSetListener implements DialogInterface.OnClickListener {
    final NearDatePickerFragment fragment;
    final Calendar calendar;
    final NumberPicker picker;

    DatePickerSetListener(NearDatePickerFragment nearDatePickerFragment, Calendar c, NumberPicker np) {
        fragment = nearDatePickerFragment;
        calendar = c;
        picker = np;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The calendar arrives seven days before today and picker value i means i days ago, so
        // adding 7 - i lands on that day; for example, value 2 gives today minus 2.
        calendar.add(Calendar.DAY_OF_MONTH, 7 - picker.getValue());
        fragment.listener.onDateSet(dialog, calendar);
    }
}
