/*
 * Sends the entered amount and unit to the fragment's listener when Set is pressed. The amount is
 * worked out as in getValue: the whole part plus the tenths times 0.1.
 */
package unnamed;

import android.content.DialogInterface;

import net.simonvt.numberpicker.NumberPicker;

class FoodSizeSetListener implements DialogInterface.OnClickListener {
    final FoodSizePickerFragment fragment;
    final String[] unitNames;
    final NumberPicker picker;

    FoodSizeSetListener(FoodSizePickerFragment foodSizePickerFragment, String[] sa, NumberPicker np) {
        fragment = foodSizePickerFragment;
        unitNames = sa;
        picker = np;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        double value = fragment.integerPicker.getValue() + fragment.fractionPicker.getValue() * 0.1;
        // unitNames shares its indices with the unit picker's labels, so the picker value picks
        // the unit key, not the label.
        String unit = unitNames[picker.getValue()];
        fragment.listener.onFoodSizeSet(dialog, value, unit);
    }
}
