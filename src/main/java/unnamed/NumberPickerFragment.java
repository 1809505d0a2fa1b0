/*
 * Shows a single integer picker with a unit caption and reports the chosen value to an
 * OnValueSetListener. The range, starting value, caption and title resource travel in the
 * arguments. The listener may be passed in directly; otherwise onAttach takes the activity.
 * NumberPickerSetListener delivers the value and NumberPickerCancelListener dismisses the dialog.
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
import android.widget.TextView;

import com.elvirix.genie.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The number picker fragment
 */
public class NumberPickerFragment extends DialogFragment {

    private static final String TAG = NumberPickerFragment.class.getSimpleName();

    /**
     * Set by newInstance or by onAttach. It lives only in this field, not in the arguments, so a
     * fragment the framework recreates gets it from the activity.
     */
    OnValueSetListener listener;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public NumberPickerFragment() {}

    public static NumberPickerFragment newInstance(int min, int max, int value, String unitText, int titleResId, OnValueSetListener listener) {
        NumberPickerFragment fragment = new NumberPickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("max_value", max);
        args.putInt("min_value", min);
        args.putInt("current_value", value);
        args.putString("unit_text", unitText);
        args.putInt("title_resource", titleResId);
        fragment.setArguments(args);
        return fragment;
    }

    public static NumberPickerFragment newInstance(int min, int max, int value, String unitText, int titleResId) {
        // Without a listener, the activity must implement OnValueSetListener.
        return newInstance(min, max, value, unitText, titleResId, null);
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener passed in through newInstance is kept, and only a missing one is taken from
        // the activity.
        if (listener == null) {
            try {
                listener = (OnValueSetListener)activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnValueSetListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_number_picker, null);

        NumberPicker picker = (NumberPicker)view.findViewById(R.id.picker_number);

        Bundle args = getArguments();
        picker.setMinValue(args.getInt("min_value"));
        picker.setMaxValue(args.getInt("max_value"));
        // The current value is set after the minimum and maximum.
        picker.setValue(args.getInt("current_value"));

        TextView unitView = (TextView)view.findViewById(R.id.text_unit);
        unitView.setText(args.getString("unit_text"));

        // The description view is made visible and filled only when the arguments hold a
        // value_desc_resource string.
        if (args.getString("value_desc_resource") != null) {
            TextView desc = (TextView)view.findViewById(R.id.text_description);
            desc.setVisibility(View.VISIBLE);
            desc.setText(args.getString("value_desc_resource"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(args.getInt("title_resource"))
                .setPositiveButton(R.string.action_set, new NumberPickerSetListener(this, picker))
                .setNegativeButton(R.string.action_cancel, new NumberPickerCancelListener(this));

        // API level 10 and below get the inverse dialog background.
        if (Build.VERSION.SDK_INT <= 10) {
            builder.setInverseBackgroundForced(true);
        }

        return builder.create();
    }
}
