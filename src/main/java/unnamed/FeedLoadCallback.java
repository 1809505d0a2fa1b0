/*
 * Connects the snapshot loader to HomeFeedAdapter. Each successful delivery, whether an update,
 * cached data or a result, rebuilds the rows in a RowBuildTask, and a failure is stored for the
 * error row.
 */
package unnamed;

class FeedLoadCallback implements FetchCallback<CacheSnapshot> {
    final HomeFeedAdapter adapter;
    final HomeFragment fragment;

    FeedLoadCallback(HomeFeedAdapter adapter, HomeFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onUpdated(FetchRequest<CacheSnapshot> loader, CacheSnapshot data) {
        // A new task is made for each delivery because an AsyncTask instance can execute only
        // once.
        AppUtils.executeTask(new RowBuildTask(this.adapter), data);
    }

    @Override
    public void onCacheLoaded(CacheSnapshot data) {
        AppUtils.executeTask(new RowBuildTask(this.adapter), data);
    }

    @Override
    public void onResult(CacheSnapshot rows) {
        AppUtils.executeTask(new RowBuildTask(this.adapter), rows);
    }

    @Override
    public void onError(Exception e) {
        this.adapter.loadError = e;
        this.adapter.notifyDataSetChanged();
    }
}
