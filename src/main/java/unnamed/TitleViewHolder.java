/*
 * Caches a meal title row's name and calorie-sum views, kept as its view tag.
 */
package unnamed;

import android.widget.TextView;

class TitleViewHolder {
    final FoodDetailAdapter adapter;
    TextView mealNameView;
    TextView calorieSumView;

    TitleViewHolder(FoodDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
