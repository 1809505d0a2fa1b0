/*
 * Reloads the fragment's product list from the cache and hands it to the fragment's adapter each
 * time the task runs.
 */
package unnamed;

class ProductListCallback extends HandlerTask {
    final ProductListFragment fragment;

    ProductListCallback(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        fragment.adapter.setItems(fragment.loadProducts());
    }
}
