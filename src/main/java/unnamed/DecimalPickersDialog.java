/*
 * Dialog fragment for choosing a number with one decimal place, using one picker for the whole
 * part and one for the tenths digit. newInstance stores the bounds, the current value, the unit
 * label and a caller id in the arguments. onCreate turns these into integer picker bounds and the
 * two starting digits. onCreateDialog wires the pickers to the positive button's
 * SetDecimalClickListener, which recombines them and passes the result and the id to the listener
 * chosen in onAttach.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.R;

import net.simonvt.numberpicker.NumberPicker;

public class DecimalPickersDialog extends DialogFragment {

    NumberPicker decimalPicker;
    NumberPicker integerPicker;
    private String unitText;
    private int minValue;
    private int maxValue;
    private int integerPart;
    private int decimalPart;
    /**
     * Parent fragment if it implements DecimalSetListener, otherwise the host activity; read by
     * SetDecimalClickListener.
     */
    DecimalSetListener listener;

    /**
     * The id is passed back unchanged in onDecimalSet, so one listener can tell several callers
     * apart.
     */
    public static DecimalPickersDialog newInstance(double maxValue, double minValue, double currentValue, String unitText, long id) {

        DecimalPickersDialog f = new DecimalPickersDialog();
        Bundle args = new Bundle();
        args.putDouble("MAX_VALUE", maxValue);
        args.putDouble("MIN_VALUE", minValue);
        args.putDouble("CURR_VALUE", currentValue);
        args.putString("UNIT_TEXT", unitText);
        args.putLong("ID", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof DecimalSetListener) {
                this.listener = (DecimalSetListener) fragment;
            } else {
                this.listener = (DecimalSetListener) activity;
            }
        } catch (final ClassCastException e) {
            Analytics.logError("DecimalPickersFragment", "attach", e);
            throw new ClassCastException(activity.toString() + " must implement onDecimalDateSet");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The integer picker's range is widened outward to whole numbers: max 99.5 becomes 100 and
        // min 20.2 becomes 20.
        this.maxValue = (int) Math.ceil(args.getDouble("MAX_VALUE"));
        this.minValue = (int) Math.floor(args.getDouble("MIN_VALUE"));
        this.unitText = args.getString("UNIT_TEXT");

        // The current value is scaled by ten and truncated, not rounded, then split into digits:
        // 72.35 gives 723, so the decimal part is 3 and the integer part is 72.
        this.integerPart = (int) (args.getDouble("CURR_VALUE") * 10.0d);
        this.decimalPart = this.integerPart % 10;
        this.integerPart = this.integerPart / 10;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_decimalpickers, null);
        assert dialogView != null;
        ((TextView) dialogView.findViewById(R.id.text_unit)).setText(unitText);

        integerPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker1);
        integerPicker.setMaxValue(maxValue);
        integerPicker.setMinValue(minValue);
        integerPicker.setValue(integerPart);
        integerPicker.setFocusable(true);
        integerPicker.setFocusableInTouchMode(true);

        decimalPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker2);
        decimalPicker.setMaxValue(9);
        decimalPicker.setMinValue(0);
        decimalPicker.setValue(decimalPart);
        decimalPicker.setFocusable(true);
        decimalPicker.setFocusableInTouchMode(true);

        dialogBuilder.setView(dialogView)
                .setPositiveButton(R.string.action_set, new SetDecimalClickListener(this))
                .setNegativeButton(R.string.action_cancel, new DecimalPickersCancelListener(this));
        // The inverse background is forced only on API level 10 and below.
        if (Build.VERSION.SDK_INT <= 10) {
            dialogBuilder.setInverseBackgroundForced(true);
        }
        return dialogBuilder.create();
    }

}
