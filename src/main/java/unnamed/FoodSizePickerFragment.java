/*
 * Shows a dialog for choosing a food amount, with one decimal place, plus its unit, and reports
 * both to the attached activity. newInstance stores the item's serving data and the current size
 * and unit as arguments. onCreateDialog builds the unit list from them, fills a whole-number
 * picker, a tenths picker and a unit picker, and wires the listeners. With serving data,
 * ServingUnitChangeListener rescales the amount through getValue and setValue when the unit moves
 * between counted and measured units. FoodSizeSetListener reads both number pickers and the unit
 * name at the unit picker's index.
 */
package unnamed;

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
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The picker fragment to select a food size and its unit
 */
public class FoodSizePickerFragment extends DialogFragment {

    /**
     * Also used as the log tag by ServingUnitChangeListener.
     */
    static final String TAG = FoodSizePickerFragment.class.getSimpleName();

    /**
     * Set from the activity in onAttach and called by FoodSizeSetListener.
     */
    OnFoodSizeSetListener listener;

    /**
     * Whole part, 0 to 9999; read through the fragment by both listeners.
     */
    NumberPicker integerPicker;
    /**
     * Tenths digit, 0 to 9.
     */
    NumberPicker fractionPicker;


    public static FoodSizePickerFragment newInstance(final FoodItem item, final double currentSize, final String currentUnit) {
        FoodSizePickerFragment fragment = new FoodSizePickerFragment();
        Bundle args = new Bundle();
        // With a null item no serving keys are stored, so onCreateDialog offers the generic unit
        // list and installs no rescaling listener.
        if (item != null) {
            args.putDouble("contain_size", item.getContainerSize());
            args.putDouble("serving_size", item.getServingSize());
            args.putString("serving_unit", item.getServingUnit());
        }
        args.putDouble("current_size", currentSize);
        args.putString("current_unit", currentUnit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement OnFoodSizeSetListener; if it doesn't, the cast fails and
            // is rethrown as a ClassCastException with a message naming the activity.
            listener = (OnFoodSizeSetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnValueSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        // Reused for each composed label and cleared with setLength(0) before each one.
        StringBuilder buffer = new StringBuilder(125);

        // Helper map
        Bundle args = getArguments();
        double currentSize = args.getDouble("current_size");
        String currentUnit = args.getString("current_unit");
        // Read outside the branch because the rescaling listener needs it too; a missing key reads
        // as 0.
        double servingSize = args.getDouble("serving_size");

        // Insertion order matters: keys become unit names and values become labels, and the two
        // arrays must line up index for index with the unit picker.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        // Without serving data, every food unit is offered, and the current unit is added last if
        // it isn't among them.
        if (!args.containsKey("serving_unit")) {
            for (String unit : UnitFormatter.getFoodUnits()) {
                valueMap.put(unit, UnitFormatter.unitLabel(unit));
            }
            if (!valueMap.containsKey(currentUnit)) {
                valueMap.put(currentUnit, UnitFormatter.unitLabel(currentUnit));
            }
        } else {
            double containerSize = args.getDouble("contain_size");
            String servingUnit = args.getString("serving_unit");

            // With a serving unit, the list holds that unit first, then serving and container when
            // they differ from it, then the current unit if it isn't among them.
            valueMap.put(servingUnit, UnitFormatter.unitLabel(servingUnit));
            // A serving entry appears only when one serving isn't exactly 1.0. Its label is the
            // serving label followed by the formatted quantity in parentheses, for example the
            // quantity for 30. At 1.0 the entry is left out and servingIndex later becomes -1.
            if (servingSize != 1.0) {
                buffer.setLength(0);
                buffer.append(UnitFormatter.unitLabel("serving"))
                        .append(" (")
                        .append(UnitFormatter.formatQuantity(servingSize, servingUnit))
                        .append(")");
                valueMap.put("serving", buffer.toString());
            }

            // A container entry appears only when the container size differs from the serving
            // size, so a single-serving package gets no container entry.
            if (containerSize != servingSize) {
                buffer.setLength(0);
                buffer.append(UnitFormatter.unitLabel("container"))
                        .append(" (")
                        .append(UnitFormatter.formatQuantity(containerSize, servingUnit))
                        .append(")");
                valueMap.put("container", buffer.toString());
            }
            if (!valueMap.containsKey(currentUnit)) {
                valueMap.put(currentUnit, UnitFormatter.unitLabel(currentUnit));
            }
        }

        // Both arrays come from the same map, so unitNames[i] is the key whose label is
        // unitLabels[i].
        final String[] unitLabels = valueMap.values().toArray(new String[valueMap.size()]);
        final String[] unitNames = valueMap.keySet().toArray(new String[valueMap.size()]);

        // Creates number picker and setup initial state/logic.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_size_picker, null);

        assert view != null;
        integerPicker = (NumberPicker)view.findViewById(R.id.picker_integer);
        fractionPicker = (NumberPicker)view.findViewById(R.id.picker_fraction);
        NumberPicker unitPicker = (NumberPicker)view.findViewById(R.id.picker_unit);

        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(9999);
        fractionPicker.setMaxValue(9);
        fractionPicker.setMinValue(0);
        // setValue splits the starting amount into its whole part and its tenths digit.
        setValue(currentSize);

        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(unitLabels.length - 1);
        unitPicker.setDisplayedValues(unitLabels);
        List<String> unitList = Arrays.asList(unitNames);
        // The current unit was added to the map if it was missing, so indexOf finds it.
        unitPicker.setValue(unitList.indexOf(currentUnit));

        // Rescaling applies only with serving data. A left-out serving or container entry has
        // index -1, which never equals a picker value from 0 upward.
        if (args.containsKey("serving_unit")) {
            int servingIndex = unitList.indexOf("serving");
            int containerIndex = unitList.indexOf("container");
            unitPicker.setOnValueChangedListener(new ServingUnitChangeListener(
                    this, servingIndex, containerIndex, servingSize));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.title_dialog_size_picker)
                .setPositiveButton(R.string.action_set, new FoodSizeSetListener(this, unitNames, unitPicker))
                .setNegativeButton(R.string.action_cancel, new FoodSizeCancelListener(this));

        // API level 10 and below get the inverse dialog background.
        if (Build.VERSION.SDK_INT <= 10) {
            dialogBuilder.setInverseBackgroundForced(true);
        }

        return dialogBuilder.create();
    }

    /**
     * Adds the whole part and the tenths; for example, 12 and 5 give 12.5.
     */
    final double getValue() {
        return integerPicker.getValue() + fractionPicker.getValue() * 0.1;
    }

    /**
     * Truncates instead of rounding: 2.57 sets the whole part to 2 and the tenths to (int)(25.7 %
     * 10) = 5, which reads back as 2.5.
     */
    public void setValue(double value) {
        integerPicker.setValue((int) value);
        fractionPicker.setValue((int) (value * 10.0 % 10));
    }
}
