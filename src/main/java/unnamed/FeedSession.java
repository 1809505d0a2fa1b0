/*
 * Pages the combined feed into the food, exercise, habit record, measurement and diary stores, and
 * watches those stores for changes. A cached read takes the sync end time stored in the SyncDates
 * preferences and returns a cursor for it, along with both stored times. A remote fetch hands the
 * continuation token to FeedSyncManager.syncFeed, which saves the new times, and then rereads the
 * cache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvirix.genie.domain.PageDto;

public class FeedSession extends FetchRequest<CacheResult> {
    private static final String TAG = CacheSyncLoader.class.getSimpleName();
    private String nextToken;
    private boolean hasMore = true;
    private boolean firstLoad = true;
    private Context context;

    @Override
    CacheResult fetchRemote() {
        return fetchNextPage();
    }

    @Override
    CacheResult loadCached() {
        return readCache();
    }

    public FeedSession(Context context, RestClient api, FetchCallback<CacheResult> callback) {
        super(api, callback);
        this.context = context;
        attach(FoodRecordManager.getInstance());
        attach(ExerciseRecordStore.getInstance());
        attach(HabitRecordStore.getInstance());
        attach(MeasurementStore.getInstance());
        attach(DiaryRepository.getInstance());
    }

    CacheResult readCache() {
        if (AppConfig.debugMode) {
            Log.d(TAG, "fetchCacheData");
        }
        SharedPreferences prefs = SyncDates.getPrefs(context);
        long endTime = prefs.getLong("last_sync_end_time", 0);
        CacheResult result = new CacheResult();
        result.cursor = EverydayRepository.getInstance().queryEverydayCursor(endTime);
        result.lastSyncTime = prefs.getLong("last_sync_time", 0);
        result.lastSyncEndTime = endTime;
        return result;
    }

    CacheResult fetchNextPage() {
        if (AppConfig.debugMode) {
            Log.d(TAG, "fetchNextPage");
        }
        SharedPreferences prefs = SyncDates.getPrefs(context);
        if (firstLoad) {
            firstLoad = false;
            // On the first fetch, a stored last sync time means a sync has finished before, so the
            // cache is returned without a request; otherwise the first page is requested.
            if (prefs.contains("last_sync_time")) {
                return readCache();
            }
        }
        PageDto page = FeedSyncManager.getInstance().syncFeed(this, context, nextToken);
        nextToken = page.nextToken;
        // A null token ends paging for this session; hasMore never goes back to true.
        if (nextToken == null) {
            hasMore = false;
        }
        CacheResult result = readCache();
        // syncFeed has already saved these times, so the cursor above uses the new end time; the
        // page values are also copied in directly.
        result.lastSyncTime = page.syncTime;
        result.lastSyncEndTime = page.endTime;
        return result;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
