/*
 * Toggles the optional section of the record editor, changing the toggle icon and expanding or
 * collapsing the more_layout view before it flips the activity's expanded flag.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodRecordEditActivity;

public class MoreToggleClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public MoreToggleClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The branch uses the flag as it is before the flip at the end. When it is true, the icon
        // becomes ic_food_less and the layout expands. When it is false, the icon becomes
        // ic_food_more and the layout collapses.
        if (FoodRecordEditActivity.isMoreExpanded(this.activity)) {
            FoodRecordEditActivity.getMoreToggleIcon(this.activity).setImageResource(R.drawable.ic_food_less);
            AppUtils.expand(this.activity.findViewById(R.id.more_layout));
        } else {
            FoodRecordEditActivity.getMoreToggleIcon(this.activity).setImageResource(R.drawable.ic_food_more);
            AppUtils.collapse(this.activity.findViewById(R.id.more_layout));
        }
        FoodRecordEditActivity.setMoreExpanded(this.activity, !FoodRecordEditActivity.isMoreExpanded(this.activity));
    }

}
