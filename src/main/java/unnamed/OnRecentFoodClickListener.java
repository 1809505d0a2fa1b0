package unnamed;

import android.view.View;

/**
 * Implemented by the activity hosting RecentFoodListFragment; receives the tapped row view and its
 * record.
 */
public interface OnRecentFoodClickListener {
    void onRecentFoodClicked(View v, FoodRecord item);
}
