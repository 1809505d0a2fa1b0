package unnamed;

import android.view.View;

// Container Activity must implement this interface
public interface ProductClickListener {
    /**
     * Called with the clicked row view and its product from ProductListFragment.onListItemClick.
     */
    void onProductClick(View v, ShopProduct product);
}
