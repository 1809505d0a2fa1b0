package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elvirix.genie.R;

/**
 * Confirmation dialog whose yes and no buttons forward to an OnYesNoClickListener.
 */
public class YesNoDialogFragment extends DialogFragment {

    OnYesNoClickListener listener;

    /**
     * Returns a YesNoDialogFragment instance bound to
     * the "message" parameter.
     *
     * @param message text to be displayed in the dialog box.
     * @return a YesNoDialogFragment instance.
     */
    public static YesNoDialogFragment newInstance(String message) {
        YesNoDialogFragment fragment = new YesNoDialogFragment();

        Bundle params = new Bundle();
        params.putString("the_message", message);
        fragment.setArguments(params);

        return fragment;
    }

    /**
     * Returns a YesNoDialogFragment instance bound to
     * the "message" parameter and bound with an event
     * handler for the yes and no buttons.
     *
     * @param message    text to be displayed in the dialog box.
     * @param okListener client event handler for the yes and no events.
     * @return a YesNoDialogFragment instance.
     */
    public static YesNoDialogFragment newInstance(String message, OnYesNoClickListener okListener) {
        YesNoDialogFragment fragment = newInstance(message);
        // The listener is held in a plain field, not in the arguments. If the fragment is
        // recreated, onAttach falls back to the activity.
        fragment.listener = okListener;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args.getString("the_message");

        YesClickListener onYesClick = new YesClickListener(this);
        NoClickListener onNoClick = new NoClickListener(this);

        // instantiate alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // No is the negative button and yes the positive one. The click listeners map them to onNo
        // and onYes.
        builder.setNegativeButton(getString(R.string.txt_dialog_no), onNoClick);
        builder.setPositiveButton(getString(R.string.txt_dialog_yes), onYesClick);
        builder.setTitle(getString(R.string.txt_dialog_confirmation));

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Keep a listener passed to newInstance. Only when none was passed must the activity
            // implement it.
            if (listener == null) {
                listener = (OnYesNoClickListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnYesNoClickListener");
        }
    }

}
