/*
 * Scrolls the product detail list when the shipment tab is clicked.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.shop.ProductDetailActivity;

class TabShipClickListener implements View.OnClickListener {
    final ProductDetailAdapter adapter;

    TabShipClickListener(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Targets getItemCount() - 1; with 3 media URLs, and so 8 rows, that is position 7.
        ProductDetailActivity.getRecyclerView(adapter.activity).scrollToPosition(adapter.getItemCount() - 2 + 1);
    }
}
