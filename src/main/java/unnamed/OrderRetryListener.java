package unnamed;

/**
 * Retry action for the snackbar. It shows the progress view again and fetches the orders again.
 */
class OrderRetryListener implements ActionListener {
    final ShopOrderListFragment fragment;

    OrderRetryListener(ShopOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(SnackbarBuilder builder) {
        fragment.showList(false);
        fragment.loadOrders();
    }
}
