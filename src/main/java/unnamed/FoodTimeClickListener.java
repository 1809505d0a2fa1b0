/*
 * On click, opens a TimePickerFragment set to the edit activity's current record time, shown with
 * the tag "dialog" in its support fragment manager.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class FoodTimeClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public FoodTimeClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimePickerFragment.newInstance(FoodRecordEditActivity.getRecordTime(this.activity)).show(
            this.activity.getSupportFragmentManager(), "dialog");
    }
}
