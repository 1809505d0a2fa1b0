/*
 * On click, opens a NearDatePickerFragment set to the edit activity's current record date and
 * shows it with the tag "dialog" in the activity's support fragment manager.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class FoodDateClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public FoodDateClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NearDatePickerFragment.newInstance(
            FoodRecordEditActivity.getRecordDate(this.activity)).show(
            this.activity.getSupportFragmentManager(), "dialog");
    }
}
