package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.List;

import org.springframework.web.client.ResourceAccessException;

/**
 * The base List Adapter to supports loading view and error view when loaded items are insufficient
 */
public abstract class LoadingListAdapter<T> extends BaseAdapter implements FetchCallback<List<T>>{

    final String TAG = LoadingListAdapter.class.getSimpleName();

    Exception error;

    final Context context;
    private final LayoutInflater inflater;

    private List<T> items;
    private boolean hasMorePages = true;
    private View pendingView;
    private View errorView;
    /**
     * Stays true until the first live page arrives, so cached items alone never trigger paging.
     */
    private boolean initialLoadPending = true;
    /**
     * Taken at construction and rechecked only by the retry button.
     */
    boolean offline;

    public LoadingListAdapter(Context context) {
        this.context = context;
        this.offline = !AppUtils.isNetworkConnected(this.context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The footer row is not clickable. Like getItem and getItemViewType, this assumes items is
     * set, which holds whenever getCount is above 0.
     */
    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindView(int position, View convertView);

    protected abstract void loadNextPage();

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The footer row is kept out of recycling, so its view is never handed back as convertView for
     * an item.
     */
    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // Zero until any items are set. After that, one footer row follows while more pages
        // remain, so 20 items plus a footer gives 21.
        return items == null ? 0 : (items.size() + (hasMorePages ? 1 : 0));
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    /**
     * One progress view is inflated once and reused for every footer.
     */
    protected View getPendingView(ViewGroup parent) {
        Log.i(TAG, "getPendingView");
        if (pendingView == null) {
            pendingView = inflater.inflate(R.layout.item_loading_progress, parent, false);
        }
        return pendingView;
    }

    protected View getErrorView(ViewGroup parent) {

        Log.i(TAG, "getErrorView");

        // The error view is inflated once. Its text view is kept in the tag for reuse.
        final TextView textView;
        if (errorView == null) {
            View view = inflater.inflate(R.layout.item_loading_error, parent, false);
            assert view != null;
            view.findViewById(R.id.retry_button).setOnClickListener(new LoadingListRetryClickListener(this));
            textView = (TextView)view.findViewById(R.id.text_view);
            view.setTag(textView);
            errorView = view;
        } else {
            textView = (TextView)errorView.getTag();
        }

        // No network takes priority over the stored error. A ResourceAccessException gets the
        // server-disconnected text.
        if (offline) {
            textView.setText(R.string.err_no_network);
        } else if (error instanceof ResourceAccessException) {
            textView.setText(R.string.err_server_disconnected);
        } else {
            textView.setText(R.string.err_unknown);
        }

        return errorView;
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. Positions past the loaded items show the pending view, or the error
     * view when offline or after a failed load.
     *
     * @param position    The position of the item within the adapter's data set of
     *                    the item whose view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null item marks the footer row.
        if (getItem(position) == null) {
            if (offline || error != null) {
                convertView = getErrorView(parent);
            } else {
                // Paging waits for the first live page. After that, loadNextPage runs each time
                // the footer is drawn, so it must tolerate repeated calls.
                if (!initialLoadPending) {
                    loadNextPage();
                }
                convertView = getPendingView(parent);
            }
        } else {
            convertView = convertView == null ? createItemView(inflater, parent) : convertView;
            bindView(position, convertView);
        }

        return convertView;
    }

    /**
     * Cached items show at once but leave initialLoadPending and hasMorePages untouched.
     */
    @Override
    public void onCacheLoaded(List<T> result) {
        Log.v(TAG, "onCachedLoaded():" + result);
        items = result;
        notifyDataSetChanged();
    }

    /**
     * The first live page ends the initial wait, and the session decides whether a footer stays.
     */
    @Override
    public void onUpdated(FetchRequest<List<T>> session, List<T> result) {
        Log.v(TAG, "onPageLoaded():" + result);
        initialLoadPending = false;
        hasMorePages = session.hasMore();
        items = result;
        notifyDataSetChanged();
    }

    /**
     * A simple setter for the loaded items directly
     */
    @Override
    public void onResult(List<T> items) {
        // Paging flags and any stored error stay as they were.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onError(Exception ex) {
        error = ex;
        // ResourceAccessException is not printed. The error stays until retry clears it, which
        // keeps the footer on the error view.
        if (!(ex instanceof ResourceAccessException)) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
