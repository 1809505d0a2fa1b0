/*
 * Caches a food row's child views, found once at inflation and kept as its tag, so each rebind
 * skips the view lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FoodItemViewHolder {
    final FoodDetailAdapter adapter;
    TextView foodNameView;
    TextView calorieView;
    ImageView foodPhotoView;
    TextView sizeUnitView;
    TextView brandView;
    View detailLayout;

    FoodItemViewHolder(FoodDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
