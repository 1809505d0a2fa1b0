/*
 * Handles the retry button on the adapter's error row by checking the network again.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class LoadingListRetryClickListener implements View.OnClickListener {
    final LoadingListAdapter adapter;

    LoadingListRetryClickListener(LoadingListAdapter loadingListAdapter) {
        adapter = loadingListAdapter;
    }

    @Override
    public void onClick(View v) {
        Log.i(adapter.TAG, "retry...");
        adapter.offline = !AppUtils.isNetworkConnected(adapter.context);
        // Only once the network is back are the error cleared and the list refreshed. getView then
        // shows the pending row and asks for the next page, provided the first page has arrived.
        // While still offline, the error row stays.
        if (!adapter.offline) {
            adapter.error = null;
            adapter.notifyDataSetChanged();
        }
    }
}
