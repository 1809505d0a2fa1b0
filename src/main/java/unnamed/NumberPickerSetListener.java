/*
 * Sends the picker's value to the fragment's listener when Set is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import net.simonvt.numberpicker.NumberPicker;

class NumberPickerSetListener implements DialogInterface.OnClickListener {
    final NumberPickerFragment fragment;
    final NumberPicker picker;

    NumberPickerSetListener(NumberPickerFragment numberPickerFragment, NumberPicker np) {
        fragment = numberPickerFragment;
        picker = np;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is whichever one the fragment holds, set by newInstance or by onAttach.
        fragment.listener.onValueSet(dialog, picker.getValue());
    }
}
