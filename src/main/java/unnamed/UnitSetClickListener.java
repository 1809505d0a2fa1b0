/*
 * Positive-button handler for FoodUnitPickerDialog. The picker's value is an index into
 * stringValues, which holds the keys in the same order as the displayed labels, so the key of the
 * chosen label is what reaches onUnitSet.
 */
package unnamed;

import android.content.DialogInterface;

import net.simonvt.numberpicker.NumberPicker;

class UnitSetClickListener implements DialogInterface.OnClickListener {

        final FoodUnitPickerDialog host;
        final String[] stringValues;
        final NumberPicker pickerAmount;

        UnitSetClickListener(FoodUnitPickerDialog fragment, String[] stringValues, NumberPicker pickerAmount) {
            this.host = fragment;
            this.stringValues = stringValues;
            this.pickerAmount = pickerAmount;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            host.listener.onUnitSet(dialog, stringValues[pickerAmount.getValue()]);
        }
    }
