/*
 * When the checked meal radio button changes, tells the edit activity through onMealTypeChanged.
 * The group and the checked id are not passed on.
 */
package unnamed;

import android.widget.RadioGroup;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class MealTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FoodRecordEditActivity activity;

    public MealTypeCheckedListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FoodRecordEditActivity.onMealTypeChanged(this.activity);
    }

}
