/*
 * Fetches shop orders through AuthService's store and shows them in a list. While a fetch runs,
 * the progress view replaces the list layout. onCompleted then shows the list and either fills it
 * or, when no response arrives, shows an indefinite snackbar whose retry action starts the fetch
 * again. The fragment itself is the fetch callback, and the adapter lives only as long as the
 * view, since onDestroyView drops it.
 */
package unnamed;

import com.koushikdutta.async.future.FutureCallback;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.ShopOrderDto;
import com.elvirix.genie.domain.ShopOrderResponseDto;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import java.util.Arrays;

public class ShopOrderListFragment extends Fragment implements FutureCallback<ShopOrderResponseDto> {
    private ListView listView;

    private OrderListAdapter adapter;

    private View progressView;

    private View listLayout;

    public static ShopOrderListFragment newInstance() {
        return new ShopOrderListFragment();
    }

    public ShopOrderListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_list, container, false);

        // The list uses the platform's list and empty ids; the empty view appears when the adapter
        // holds no orders.
        listView = (ListView)v.findViewById(android.R.id.list);
        TextView emptyView = (TextView)v.findViewById(android.R.id.empty);
        emptyView.setText(getString(R.string.txt_shop_order_list_empty));
        listView.setEmptyView(emptyView);

        progressView = v.findViewById(R.id.progress);
        listLayout = v.findViewById(R.id.list_layout);

        // The fetch starts each time the view is created, so the progress view shows until
        // onCompleted runs.
        loadOrders();

        return v;
    }

    final void loadOrders() {
        showList(false);
        // This fragment receives the result through onCompleted.
        AuthService.getStore().fetchShopOrders(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next showOrders, after a new view is created, build an
        // adapter for the new ListView.
        adapter = null;
    }

    @Override
    public void onCompleted(Exception ex, ShopOrderResponseDto response) {
        // A result that arrives after the fragment has left its activity is ignored.
        if (getActivity() == null) {
            return;
        }
        showList(true);

        // A null response, whatever ex holds, is shown as a network error.
        if (response != null) {
            showOrders(response.data);
        }
        else {
            showList(true);
            // The snackbar stays until its retry action is used, since it is indefinite and cannot
            // be swiped away.
            Snackbar builder = Snackbar.with(getActivity().getApplicationContext())
                    .text(R.string.err_network)
                    .type(SnackbarType.MULTI_LINE)
                    .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                    .actionLabel(R.string.action_retry)
                    .swipeToDismiss(false)
                    .actionListener(new OrderRetryListener(this));

            SnackbarManager.show(builder, getActivity());
        }
    }

    /**
     * Switches between the progress view and the list layout, so exactly one of the two is
     * visible.
     */
    public void showList(boolean showListView) {
        if (showListView) {
            progressView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
        else {
            progressView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null array is shown as an empty list, so the empty view appears. The adapter and click
     * listener are created once for each view; later calls only replace the items.
     */
    public synchronized void showOrders(ShopOrderDto[] orders) {
        if (orders == null) {
            orders = new ShopOrderDto[0];
        }

        showList(true);

        if (adapter == null) {
            adapter = new OrderListAdapter(this, getActivity(), Arrays.asList(orders));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OrderItemClickListener(this));
        }
        else {
            adapter.setItems(Arrays.asList(orders));
        }
    }
}
