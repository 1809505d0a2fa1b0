/*
 * Scrolls the product detail list when the spec tab is clicked.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.shop.ProductDetailActivity;

class TabSpecClickListener implements View.OnClickListener {
    final ProductDetailAdapter adapter;

    TabSpecClickListener(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Targets getItemCount() - 2; with 3 media URLs, and so 8 rows, that is position 6.
        ProductDetailActivity.getRecyclerView(adapter.activity).scrollToPosition(adapter.getItemCount() - 3 + 1);
    }
}
