/*
 * Shows a wheel of the seven days ending today and reports the chosen day. The given year, month
 * and day only choose the starting entry. onCreateDialog labels today back to six days ago and
 * leaves the Calendar seven days before today. It hands that Calendar and the picker to
 * DatePickerSetListener, which moves the Calendar forward to the chosen day. The listener is a
 * parent fragment that implements OnNearDateSetListener, or else the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.elvirix.genie.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class NearDatePickerFragment extends DialogFragment {

    private static final String TAG = NearDatePickerFragment.class.getSimpleName();

    OnNearDateSetListener listener;

    /**
     * Month is the zero-based Calendar.MONTH value and is stored unchanged.
     */
    public static NearDatePickerFragment newInstance(Calendar calendar) {
        return newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static NearDatePickerFragment newInstance(int year, int month, int day) {
        NearDatePickerFragment fragment = new NearDatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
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
            Fragment parent = getParentFragment();
            // A parent fragment that implements the interface takes priority. Otherwise the
            // activity must implement it, or a ClassCastException naming the activity is thrown.
            if (parent != null && parent instanceof OnNearDateSetListener) {
                listener = (OnNearDateSetListener)parent;
            } else {
                listener = (OnNearDateSetListener)activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NearDatePickerFragment.OnNearDateSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.i(TAG, "onCreateDialog");

        Bundle args = getArguments();
        int year = args.getInt("year");
        int month = args.getInt("month");
        int day = args.getInt("day");

        // Index 0 is today, and index i is i days ago.
        String[] values = new String[7];
        // Stays 0, meaning today, when the given date isn't one of the last seven days.
        int selection = 0;
        // Starts at the current moment, so the Calendar that is reported keeps today's time of
        // day.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; ++i) {
            values[i] = AppUtils.formatDate(getActivity(), calendar.getTimeInMillis());
            if (calendar.get(Calendar.DAY_OF_MONTH) == day && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.YEAR) == year) {
                selection = i;
            }
            // After seven steps the calendar sits seven days before today, the base
            // DatePickerSetListener counts from; a loop starting on the 10th ends on the 3rd.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_near_date_picker, null);

        assert view != null;
        NumberPicker dayPicker = (NumberPicker)view.findViewById(R.id.picker_day);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(values.length - 1);
        dayPicker.setValue(selection);
        // The date labels are shown in place of the raw values 0 to 6.
        dayPicker.setDisplayedValues(values);
        // Stops the wheel from wrapping between today and six days ago.
        dayPicker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's child views, so the labels can't be edited from the
        // keyboard.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); 

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setTitle(R.string.title_dialog_date_picker)
                    .setPositiveButton(R.string.action_set, new DatePickerSetListener(this, calendar, dayPicker))
                    .setNegativeButton(R.string.action_cancel, new DatePickerCancelListener(this));

        // API level 10 and below get the inverse dialog background.
        if (Build.VERSION.SDK_INT <= 10) {
            builder.setInverseBackgroundForced(true);
        }

        return builder.create();
    }
}
