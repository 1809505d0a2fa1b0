/*
 * Dialog for choosing a food type. onAttach finds the listener, preferring a parent fragment that
 * implements OnFoodTypeSetListener and otherwise using the activity. onCreateDialog lists
 * FoodEditActivity.foodTypes through a FoodTypeAdapter. A tap is passed to the listener by
 * OnFoodTypeClickListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FoodTypePickerDialogFragment extends DialogFragment {
    OnFoodTypeSetListener listener;

    public static FoodTypePickerDialogFragment newInstance() {
        return new FoodTypePickerDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            Fragment parentFragment = getParentFragment();
            // The parent fragment is checked first, so the dialog also works when it is nested in
            // a fragment.
            if (parentFragment != null && parentFragment instanceof OnFoodTypeSetListener) {
                this.listener = (OnFoodTypeSetListener) parentFragment;
            } else {
                this.listener = (OnFoodTypeSetListener) activity;
            }
        } catch (ClassCastException e) {
            // The cast only fails when falling back to the activity, so the message names the
            // activity. Note that it refers to OnValueSetListener.
            throw new ClassCastException(
                    activity.toString() + " must implement OnValueSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The int array is copied into a list of Integers because the adapter needs a List, and
        // the order is kept.
        List<Integer> foodTypes = new ArrayList<Integer>(FoodEditActivity.foodTypes.length);
        for (int type : FoodEditActivity.foodTypes) {
            foodTypes.add(type);
        }

        FoodTypeAdapter adapter = new FoodTypeAdapter(this, getActivity(), foodTypes);
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.title_dialog_food_type_picker)
            .setAdapter(adapter, new OnFoodTypeClickListener(this, adapter))
            .create();
    }
}
