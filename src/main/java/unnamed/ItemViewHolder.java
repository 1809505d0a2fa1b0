/*
 * Row view cache that CheckoutItemsAdapter stores in each checkout row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView photoView;
    TextView nameView;
    TextView quantityView;
    TextView priceView;
    Long productId;
}
