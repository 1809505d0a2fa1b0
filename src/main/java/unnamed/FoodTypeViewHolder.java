/*
 * Holds a food-type row's title and subtitle views, together with the adapter that created it.
 */
package unnamed;

import android.widget.TextView;

class FoodTypeViewHolder {
    public TextView title;
    public TextView subtitle;
    final FoodTypeAdapter adapter;

    FoodTypeViewHolder(FoodTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
