/*
 * Handles the error row's retry button by clearing the stored error and checking the network
 * again.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HomeFeedAdapter adapter;

    RetryClickListener(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.debugMode) {
            Log.d(HomeFragment.TAG, "retry...");
        }
        this.adapter.loadError = null;
        this.adapter.showingError = !AppUtils.isNetworkConnected(this.adapter.fragment.getActivity());
        // When offline, the flag stays set and nothing is refreshed. Otherwise the refresh drops
        // the error row and the same request is started again.
        if (!this.adapter.showingError) {
            this.adapter.notifyDataSetChanged();
            this.adapter.loader.start();
        }
    }
}
