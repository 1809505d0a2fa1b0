/*
 * Shows one day column's calorie label when its bar top is tapped. bindView positions and fills
 * that label but never changes its visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

class DayBarClickListener implements View.OnClickListener {
    final HomeWeeklyGraphCard owner;
    final ViewGroup dayGroup;

    DayBarClickListener(HomeWeeklyGraphCard owner, ViewGroup dayGroup) {
        this.owner = owner;
        this.dayGroup = dayGroup;
    }

    @Override
    public void onClick(View v) {
        dayGroup.findViewById(R.id.food_calorie_text).setVisibility(View.VISIBLE);
    }
}
