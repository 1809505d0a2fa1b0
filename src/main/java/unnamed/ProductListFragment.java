/*
 * Lists the cached products of one category and reports taps to the hosting activity through
 * ProductClickListener. The category id travels in the arguments bundle, and loadProducts reads it
 * to query ShopProductCache. While the view exists, a ProductListCallback is registered with the
 * cache so the list reloads when the cache runs it. The callback is unregistered when the view is
 * destroyed.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.List;

public class ProductListFragment extends ListFragment {
    private HandlerTask callback;
    private ProductClickListener listener;
    ProductListAdapter adapter;

    public static ProductListFragment newInstance(Long categoryId) {
        ProductListFragment fragment = new ProductListFragment();

        Bundle args = new Bundle();
        // categoryId is unboxed here, so it must not be null.
        args.putLong("ARG_CATEGORY", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ProductClickListener; if it does not, the cast failure is
            // rethrown with a message naming the activity.
            listener = (ProductClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnProductClick");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Paired with removeListener in onDestroyView, so the registration lasts only as long as
        // this view.
        callback = new ProductListCallback(this);
        ShopProductCache.getInstance().addListener(callback);
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new ProductListAdapter(this, getActivity(), loadProducts());
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    final List<ShopProduct> loadProducts() {
        return ShopProductCache.getInstance().findByCategory(getArguments().getLong("ARG_CATEGORY"));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked row's item is the ShopProduct the adapter holds at that position.
        listener.onProductClick(v, (ShopProduct)l.getItemAtPosition(position));
    }

    @Override
    public void onDestroyView() {
        ShopProductCache.getInstance().removeListener(callback);
        super.onDestroyView();
    }
}
