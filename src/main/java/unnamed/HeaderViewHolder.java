/*
 * Caches the avatar and calorie text views of the food list's header row, kept as its view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderViewHolder {
    final FoodDetailAdapter adapter;
    ImageView photoView;
    TextView todayRemainingView;

    HeaderViewHolder(FoodDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
