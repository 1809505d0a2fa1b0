/*
 * Scrolls the product detail list when the description tab is clicked.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.shop.ProductDetailActivity;

class TabDescClickListener implements View.OnClickListener {
    final ProductDetailAdapter adapter;

    TabDescClickListener(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Targets getItemCount() - 3; with 3 media URLs, and so 8 rows, that is position 5.
        ProductDetailActivity.getRecyclerView(adapter.activity).scrollToPosition(adapter.getItemCount() - 4 + 1);
    }
}
