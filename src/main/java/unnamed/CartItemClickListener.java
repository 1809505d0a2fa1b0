package unnamed;

import android.view.View;

/**
 * Told when a row of CartItemListFragment is tapped; the activity that hosts the fragment must
 * implement it.
 */
public interface CartItemClickListener {
    void onItemClick(View view, ShopCartItem cartItem);
}
