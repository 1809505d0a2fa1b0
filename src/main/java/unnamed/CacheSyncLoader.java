package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvirix.genie.domain.PageDto;

import java.sql.Date;

/**
 * Loads today's records from the local cache and syncs the next page from the server.
 */
public class CacheSyncLoader extends FetchRequest {
    private static final String TAG = CacheSyncLoader.class.getSimpleName();

    private final Context context;
    private boolean firstFetchPending = true;
    /**
     * True only until the first fetchNextPage call starts, so only that call may return cached
     * data without syncing.
     */
    private boolean awaitingFirstPage = true;

    @Override
    Object fetchRemote() throws Exception {
        return fetchNextPage();
    }

    @Override
    Object loadCached() throws Exception {
        return fetchCacheData();
    }

    /**
     * Creates a cache sync loader attached to the food, exercise, habit and diary stores.
     */
    public CacheSyncLoader(Context context, RestClient client,
                           FetchCallback<CacheSnapshot> callback) {
        super(client, callback);
        attach(FoodRecordManager.getInstance());
        attach(ExerciseRecordStore.getInstance());
        attach(HabitItemManager.getInstance());
        attach(HabitRecordStore.getInstance());
        attach(DiaryRepository.getInstance());
        this.context = context;
    }

    /**
     * Reads today's records and the stored sync times from local storage.
     */
    CacheSnapshot fetchCacheData() {
        if (AppConfig.debugMode) Log.d(TAG, "fetchCacheData");
        CacheSnapshot snapshot = new CacheSnapshot();
        snapshot.foodRecords = FoodRecordManager.getInstance().listToday();
        snapshot.exerciseRecords = ExerciseRecordStore.getInstance().findToday();
        snapshot.habitRecords = HabitItemManager.getInstance().listActive();
        // java.sql.Date formats as yyyy-mm-dd in the default time zone; today's diary is looked up
        // by that string.
        snapshot.diary = DiaryRepository.getInstance().findByDate(new Date(System.currentTimeMillis()).toString());
        SharedPreferences sp = SyncDates.getPrefs(context);
        // Both times read 0 when nothing has been stored.
        snapshot.lastSyncTime = sp.getLong("last_sync_time", 0);
        snapshot.lastSyncEndTime = sp.getLong("last_sync_end_time", 0);

        return snapshot;
    }

    /**
     * On the first call, returns the cached data if a sync has already been recorded;
     * otherwise syncs from the server and returns the cached data with the new sync times.
     */
    CacheSnapshot fetchNextPage() {
        if (AppConfig.debugMode) Log.d(TAG, "fetchNextPage");
        SharedPreferences sp = SyncDates.getPrefs(context);
        // Only the first call may skip the server sync.
        if (awaitingFirstPage) {
            awaitingFirstPage = false;
            // Checks presence, not value, so a stored 0 still counts as an earlier sync.
            if (sp.contains("last_sync_time")) {
                firstFetchPending = false;
                return fetchCacheData();
            }
        }

        // If this throws, firstFetchPending stays true while awaitingFirstPage is already false,
        // so the retry syncs instead of using the cache.
        PageDto page = FeedSyncManager.getInstance().syncFeed(this, context, null);

        // Get cache data from database along with lastSyncTime and lastSyncEndTime
        CacheSnapshot snapshot = fetchCacheData();
        // The page times replace the values fetchCacheData just read from preferences.
        snapshot.lastSyncTime = page.syncTime;
        snapshot.lastSyncEndTime = page.endTime;
        firstFetchPending = false;
        return snapshot;
    }

    @Override
    public boolean hasMore() {
        // False once the first fetchNextPage completes, so at most one page is served.
        return firstFetchPending;
    }
}
