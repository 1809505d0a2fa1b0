/*
 * Dialog for choosing a meal type. The caller's extras are saved in the arguments by newInstance.
 * onAttach finds the listener, preferring a parent fragment over the activity. onCreateDialog
 * shows only the meal names selected by MealTypeConfig.pageIndexes, and MealTypeClickListener
 * returns the pick together with the extras.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.elvirix.genie.R;

public class MealTypePickerDialogFragment extends DialogFragment {
    OnMealTypeSetListener listener;

    public static MealTypePickerDialogFragment newInstance(Bundle extras) {
        MealTypePickerDialogFragment fragment = new MealTypePickerDialogFragment();
        Bundle args = new Bundle();
        // Stored in the arguments under "extras", so the bundle is kept when the fragment is
        // recreated and MealTypeClickListener can read it back.
        args.putBundle("extras", extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            Fragment parentFragment = getParentFragment();
            // The parent fragment is checked first, so the dialog can report to a fragment that
            // contains it.
            if (parentFragment != null && parentFragment instanceof OnMealTypeSetListener) {
                this.listener = (OnMealTypeSetListener) parentFragment;
            } else {
                this.listener = (OnMealTypeSetListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnMealTypeSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] mealTypes = this.getResources().getStringArray(R.array.meal_types);
        // This list follows the order of pageIndexes, not the order of the resource array. For
        // example, pageIndexes {2, 0} shows meal_types[2] and then meal_types[0].
        String[] mealTypes2 = new String[MealTypeConfig.pageIndexes.length];

        for (int i = 0; i < MealTypeConfig.pageIndexes.length; ++i) {
            mealTypes2[i] = mealTypes[MealTypeConfig.pageIndexes[i]];
        }

        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.title_dialog_meal_type_picker)
            .setItems(mealTypes2, new MealTypeClickListener(this))
            .create();
    }
}
