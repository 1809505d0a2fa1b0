/*
 * On click, opens a FoodSizePickerFragment with the edit activity's selected food and current
 * serving size and unit, shown with the tag "dialog". Any of these values may come back from the
 * activity as null or unset, and they are passed on as they are.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class FoodServingClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public FoodServingClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FoodSizePickerFragment.newInstance(
                FoodRecordEditActivity.getSelectedFood(this.activity),
                FoodRecordEditActivity.getServingSize(this.activity),
                FoodRecordEditActivity.getServingUnit(this.activity)).show(
            this.activity.getSupportFragmentManager(), "dialog");
    }
}
