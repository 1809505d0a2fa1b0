/*
 * Builds the home feed rows from a snapshot on a background thread, then publishes them in
 * onPostExecute on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

class RowBuildTask extends AsyncTask<CacheSnapshot, Void, ArrayList<RowSection>> {
    final HomeFeedAdapter adapter;

    RowBuildTask(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    protected ArrayList<RowSection> buildRowsInBackground(CacheSnapshot... params) {
        ArrayList<RowSection> rows = new ArrayList<>(this.adapter.fragment.feedItems.size());
        // The count is held in pendingItemCount and becomes itemCount only in applyRows.
        this.adapter.pendingItemCount = this.adapter.buildRows(params[0], rows);
        return rows;
    }

    @Override
    protected ArrayList<RowSection> doInBackground(CacheSnapshot[] params) {
        return buildRowsInBackground(params);
    }

    protected void applyRows(ArrayList<RowSection> list) {
        // Swapping under the adapter's lock keeps this from interleaving with a buildRows running
        // in another task; the notify follows outside the lock.
        synchronized (this.adapter) {
            this.adapter.fragment.feedItems = list;
            this.adapter.itemCount = this.adapter.pendingItemCount;
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(ArrayList<RowSection> list) {
        applyRows(list);
    }
}
