package unnamed;

import android.view.View;

/**
 * Implemented by the activity hosting FoodListFragment2; receives the tapped row view and its
 * record.
 */
public interface OnRecentFoodClickListener {
    void onRecentFoodClicked(View v, FoodRecord item);
}
