/*
 * Shows an alert dialog with a number picker that lists the food units, and reports the chosen
 * unit to the host activity. The current unit is carried in the arguments and preselects its row.
 * The positive button maps the picked row back to a unit key and calls the activity's
 * OnUnitSetListener through the listener field. The negative button only dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.elvirix.genie.R;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Dialog for picking a food unit. The host activity must implement OnUnitSetListener.
 */
public class UnitPickerFragment extends DialogFragment {

    /**
     * Set in onAttach and read by UnitPickerSetClickListener; it stays null until the fragment is
     * attached.
     */
    OnUnitSetListener listener;

    public static UnitPickerFragment newInstance(String currentUnit) {
        UnitPickerFragment fragment = new UnitPickerFragment();

        Bundle args = new Bundle();
        args.putString("current_unit", currentUnit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnUnitSetListener, or attaching throws.
            listener = (OnUnitSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnValueSetListener");
        }
    }

    /**
     * Called to instantiate the dialog when it is about to be shown.
     *
     * @return The dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String currentUnit = getArguments().getString("current_unit");

        // units to display in NumberPicker
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // The LinkedHashMap keeps the units in getFoodUnits order with one entry per unit, so the
        // label and key arrays below line up index by index.
        for (String unit : UnitFormatter.getFoodUnits()) {
            map.put(unit, UnitFormatter.unitLabel(unit));
        }
        String[] displayedValues = map.values().toArray(new String[map.size()]);
        String[] unitValues = map.keySet().toArray(new String[map.size()]);

        // get layout inflater to inflate our custom layout for dialog view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_food_unit_picker, null, false);
        assert contentView != null;

        final NumberPicker unitPickerView = (NumberPicker) contentView.findViewById(R.id.unit_picker);
        unitPickerView.setMinValue(0);
        // Picker rows run from 0 to n-1 over the labels; for example, three units give rows 0, 1
        // and 2.
        unitPickerView.setMaxValue(displayedValues.length - 1);
        unitPickerView.setDisplayedValues(displayedValues);
        int currValIndex = Arrays.asList(unitValues).indexOf(currentUnit);
        // An unknown or null current unit selects the first row.
        unitPickerView.setValue(currValIndex == -1 ? 0 : currValIndex);

        // create and configure dialog instance
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView)
                .setTitle(R.string.title_dialog_size_picker)
                .setPositiveButton(R.string.action_set, new UnitPickerSetClickListener(this, unitValues, unitPickerView))
                .setNegativeButton(R.string.action_cancel, new UnitPickerCancelListener(this));

        // force an inverted dialog background on pre-Honeycomb platforms
        if (Build.VERSION.SDK_INT <= 10) {
            builder.setInverseBackgroundForced(true);
        }

        return builder.create();
    }

}
