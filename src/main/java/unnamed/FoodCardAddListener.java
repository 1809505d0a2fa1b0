/*
 * Add-page click: logs a Home event valued with the card's day offset, then calls the card's open
 * with the adapter's context.
 */
package unnamed;

import android.view.View;

class FoodCardAddListener implements View.OnClickListener {
    final FoodCardAdapter adapter;

    FoodCardAddListener(FoodCardAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Analytics.trackEventWithValue("Home", "FoodCardBodyAdd", this.adapter.card.timeMillis);
        this.adapter.card.open(this.adapter.context);
    }
}
