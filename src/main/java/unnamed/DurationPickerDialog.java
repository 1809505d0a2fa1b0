/*
 * Dialog fragment that edits a duration held as a single minute count. newInstance stores the
 * starting minutes in the arguments. onCreateDialog builds the hour and minute pickers and splits
 * that count between them. DurationSetClickListener later reads them back through
 * getDurationMinutes and passes the total to the activity's DurationSetListener.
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

import net.simonvt.numberpicker.NumberPicker;

/**
 * A dialog that contains two number pickers for selecting a duration in hours and minutes
 */
public class DurationPickerDialog extends DialogFragment {

    private static final String TAG = DurationPickerDialog.class.getSimpleName();
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * Always the host activity, unlike DecimalPickersDialog, which first tries a parent fragment.
     */
    DurationSetListener listener;

    public static DurationPickerDialog newInstance(int minutes) {
        DurationPickerDialog fragment = new DurationPickerDialog();
        Bundle args = new Bundle(1);
        args.putInt("duration", minutes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (DurationSetListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnValueSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.dialog_duration_picker, null);
        assert view != null;
        hourPicker = (NumberPicker) view.findViewById(R.id.picker_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.picker_minute);

        hourPicker.setMinValue(0);
        // Hours run from 0 to 9, so the largest duration the pickers can show is 9 × 60 + 59 = 599
        // minutes.
        hourPicker.setMaxValue(9);
        hourPicker.setWrapSelectorWheel(false); // DO NOT ALLOW WRAP-AROUND
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);

        // The ranges are set first, so the split values land inside them; a missing argument
        // starts the pickers at 0 h 0 min.
        setDuration(getArguments().getInt("duration", 0));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.title_dialog_duration_picker)
                .setPositiveButton(R.string.action_set, new DurationSetClickListener(this))
                .setNegativeButton(R.string.action_cancel, new DurationCancelClickListener(this));
        if (Build.VERSION.SDK_INT <= 10) {
            dialogBuilder.setInverseBackgroundForced(true);
        }
        return dialogBuilder.create();
    }

    /**
     * Recombines the pickers into minutes: 2 h and 15 min give 2 × 60 + 15 = 135.
     */
    final int getDurationMinutes() {
        int minutes = hourPicker.getValue() * 60;
        minutes += minutePicker.getValue();
        return minutes;
    }

    /**
     * Splits the minutes with integer division and remainder, so 135 gives 2 h 15 min. It
     * dereferences the pickers, so call it only after onCreateDialog has created them.
     */
    public void setDuration(int minutes) {
        hourPicker.setValue(minutes / 60);
        minutePicker.setValue(minutes % 60);
    }

}
