package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.food.FoodSearchActivity;

/**
 * When a search result is tapped, logs a FoodClick event for the activity's screen and selects the
 * food by the row id.
 */
public class FoodSearchItemClickListener implements AdapterView.OnItemClickListener {
    final FoodSearchActivity activity;

    public FoodSearchItemClickListener(FoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Analytics.trackEvent(this.activity.getScreenName(), "FoodClick");
        // The id is the one FoodSearchAdapter.getItemId gives, which is the food's id, or -1 when
        // the row has no item.
        FoodSearchActivity.selectFood(this.activity, id);
    }
}
