/*
 * Dialog fragment offering, in a single picker, a choice between a food's own unit and a serving.
 * getUnitOptions builds an ordered map from unit key to display label. onCreateDialog splits that
 * map into two arrays that share indices, shows the labels and preselects the mode given in the
 * arguments. UnitSetClickListener then maps the chosen index back to its key for the activity's
 * UnitSetListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.elvirix.genie.R;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.simonvt.numberpicker.NumberPicker;

/**
 * A dialog that contains a number picker for selecting a food unit
 */
public class FoodUnitPickerDialog extends DialogFragment {

    private static final String TAG = FoodUnitPickerDialog.class.getSimpleName();
    /**
     * Always the host activity; read by UnitSetClickListener.
     */
    UnitSetListener listener;

    public static FoodUnitPickerDialog newInstance(String selectMode, double singleServingWeight, String unit) {
        FoodUnitPickerDialog fragment = new FoodUnitPickerDialog();
        Bundle args = new Bundle();
        args.putString("select_mode", selectMode);
        args.putDouble("serving_size", singleServingWeight);
        args.putString("serving_unit", unit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (UnitSetListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnValueSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");

        Bundle args = getArguments();
        double singleServingWeight = args.getDouble("serving_size");
        String unit = args.getString("serving_unit");
        String selectMode = args.getString("select_mode");

        // A LinkedHashMap iterates in insertion order, so the labels and keys below line up index
        // for index.
        LinkedHashMap<String, String> map = getUnitOptions(singleServingWeight, unit);

        final String[] displayedValues = map.values().toArray(new String[map.size()]);
        String[] stringValues = map.keySet().toArray(new String[map.size()]);

        final LayoutInflater factory = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.dialog_food_unit_picker, null);
        assert view != null;
        NumberPicker pickerAmount = (NumberPicker) view.findViewById(R.id.unit_picker);
        pickerAmount.setMinValue(0);
        // The maximum is the last index, so two options give a range of 0 to 1.
        pickerAmount.setMaxValue(displayedValues.length - 1);
        pickerAmount.setDisplayedValues(displayedValues);
        // Preselects the index of selectMode among the keys; indexOf returns -1 when selectMode
        // matches neither key.
        pickerAmount.setValue(Arrays.asList(stringValues).indexOf(selectMode));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.title_dialog_size_picker)
                .setPositiveButton(R.string.action_set, new UnitSetClickListener(this, stringValues, pickerAmount))
                .setNegativeButton(R.string.action_cancel, new DismissClickListener(this));
        if (Build.VERSION.SDK_INT <= 10) {
            dialogBuilder.setInverseBackgroundForced(true);
        }
        return dialogBuilder.create();
    }

    /**
     * Returns at most two entries: the given unit first, then "serving", whose label is the
     * serving label followed by the formatted weight in that unit inside parentheses. If the unit
     * is itself "serving", the second put replaces the first label, and a single entry remains at
     * index 0.
     */
    public static LinkedHashMap<String, String> getUnitOptions(double singleServingWeight, String unit) {
        StringBuilder sb = new StringBuilder(125);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(unit, UnitFormatter.unitLabel(unit));
        sb.setLength(0);
        sb.append(UnitFormatter.unitLabel("serving"))
                .append(" (")
                .append(UnitFormatter.formatQuantity(singleServingWeight, UnitFormatter.unitLabel(unit)))
                .append(")");
        map.put("serving", sb.toString());
        return map;
    }
}
