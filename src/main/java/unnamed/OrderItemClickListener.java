/*
 * Makes a tap anywhere on an order row act like tapping its more button, expanding or collapsing
 * that row's item list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final ShopOrderListFragment fragment;

    OrderItemClickListener(ShopOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the OrderViewHolder stored by OrderListAdapter.createView.
        OrderViewHolder holder = (OrderViewHolder)view.getTag();
        holder.onClick(view);
    }
}
