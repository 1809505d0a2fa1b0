/*
 * Holds one product row's views, plus the product id and purchase type that the buy button needs,
 * and handles that button's clicks. ProductListAdapter fills it in createView and bindView. The
 * adapter's detach listener and bindView cancel and clear countDownTimer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cengalabs.flatui.views.FlatButton;

class ProductViewHolder implements View.OnClickListener {

    final ProductListAdapter adapter;

    ImageView photoImage;
    TextView productNameText;
    ViewSwitcher priceSwitcher;
    TextView msrpText;
    TextView priceText;
    TextView priceStringText;
    FlatButton buyButton;
    View countDownLayout;
    TextView countDownLabel;
    TextView countDownText;

    /**
     * Null until the row is first bound; clicks are ignored until then.
     */
    Long productId;
    int purchaseType;
    CountDownTimer countDownTimer;

    ProductViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        // Only the analytics event depends on the purchase type. Every click with a product id
        // reaches addToCart, including types outside 1 to 3, which send no event.
        if (productId != null && v == buyButton) {
            switch (purchaseType) {
                case 1:
                    Analytics.sendEventPair("Shop - Home", "Add to cart", "Product ID " + productId, null);
                    break;
                case 2:
                    Analytics.sendEventPair("Shop - Home", "Buy directly", "Product ID " + productId, null);
                    break;
                case 3:
                    Analytics.sendEventPair("Shop - Home", "Group buying", "Product ID " + productId, null);
                    break;
            }
            ShopHelper.addToCart(adapter.fragment.getActivity(), productId, purchaseType);
        }
    }
}
