/*
 * Handles the unit dialog's positive button by turning the picker's row index into a unit key and
 * passing that key to the fragment's listener.
 */
package unnamed;

import android.content.DialogInterface;

import net.simonvt.numberpicker.NumberPicker;

class UnitPickerSetClickListener implements DialogInterface.OnClickListener {

    final UnitPickerFragment fragment;
    final String[] unitValues;
    final NumberPicker unitPickerView;

    UnitPickerSetClickListener(UnitPickerFragment fragment, String[] unitValues, NumberPicker unitPickerView) {
        this.fragment = fragment;
        this.unitValues = unitValues;
        this.unitPickerView = unitPickerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // unitValues shares the order of the displayed labels, so the row index yields the unit
        // key rather than the label the user saw.
        String value = unitValues[unitPickerView.getValue()];

        fragment.listener.onValueSet(dialog, value);
    }

}
