/*
 * Retries loading the order list when the snackbar's retry action is pressed. It shows the
 * progress view, then starts the fetch again.
 */
package unnamed;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

class OrderRetryListener implements ActionClickListener {
    final ShopOrderListFragment fragment;

    OrderRetryListener(ShopOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionClicked(Snackbar snackbar) {
        fragment.showList(false);
        fragment.loadOrders();
    }
}
