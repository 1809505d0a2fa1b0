/*
 * Shows a time-of-day picker dialog whose result goes straight to a
 * TimePickerDialog.OnTimeSetListener. The start hour and minute travel in the fragment arguments,
 * so they survive when the fragment is recreated. onAttach resolves the listener, preferring a
 * parent fragment that implements it and otherwise requiring the activity to. onCreateDialog later
 * hands that listener to the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    private static final String TAG = TimePickerFragment.class.getSimpleName();

    private TimePickerDialog.OnTimeSetListener callback;

    /**
     * Return a TimePickerFragment object initialized
     * with the time of day of a calendar.
     *
     * @param calendar reference calendar.
     * @return a TimePickerFragment object.
     */
    public static TimePickerFragment newInstance(Calendar calendar) {
        // Uses HOUR_OF_DAY, so the hour passed on is 0-23 whatever the calendar's 12-hour fields
        // hold.
        return newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Return a TimePickerFragment object initialized
     * with a specified time of day.
     *
     * @param hour   hour of the day (0-23)
     * @param minute minute (0-59)
     * @return a TimePickerFragment object
     */
    public static TimePickerFragment newInstance(int hour, int minute) {

        TimePickerFragment frag = new TimePickerFragment();
        Bundle args = new Bundle();

        args.putInt("hour", hour);
        args.putInt("minute", minute);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            Fragment parent = getParentFragment();
            // A parent fragment that implements the listener takes precedence. Otherwise the cast
            // to the activity must succeed, or attaching fails with a descriptive
            // ClassCastException.
            if ((parent != null) && (parent instanceof TimePickerDialog.OnTimeSetListener)) {
                callback = (TimePickerDialog.OnTimeSetListener) parent;
            } else {
                callback = (TimePickerDialog.OnTimeSetListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TimePickerDialog.OnTimeSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");

        Bundle args = getArguments();
        FragmentActivity activity = getActivity();
        int hour = args.getInt("hour");
        int minute = args.getInt("minute");

        // Whether the dialog uses 12- or 24-hour display follows the device's time format setting,
        // not the arguments.
        return new TimePickerDialog(activity, callback, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

}
