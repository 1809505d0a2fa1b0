/*
 * Food-page click: logs a Home event valued with the card's day offset, then calls the card's open
 * with the adapter's context.
 */
package unnamed;

import android.view.View;

class FoodCardClickListener implements View.OnClickListener {
    final FoodCardAdapter adapter;

    FoodCardClickListener(FoodCardAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Analytics.trackEventWithValue("Home", "FoodCardBody", this.adapter.card.timeMillis);
        this.adapter.card.open(this.adapter.context);
    }
}
