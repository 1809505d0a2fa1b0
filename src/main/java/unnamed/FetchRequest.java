/*
 * Base of cache-then-network sessions. The constructor posts a cache-load message to its
 * main-thread handler. The load runs on a single-thread executor, delivers the cached data, then
 * queues fetchRemote, whose result arrives as an update. Stores passed to attach get the change
 * listener, which rereads through runFetch and delivers a refresh. release detaches the stores and
 * stops the executor.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FetchRequest<T> {
    private ArrayList<SyncedRepository> tasks = new ArrayList<>();
    private RestClient api;
    final Handler handler;
    private final Runnable fetchTask;
    private HandlerTask observer;
    /**
     * One worker thread, so the cache load and every fetch run one at a time in queue order.
     */
    final ExecutorService executor;
    FetchCallback<T> callback;

    FetchRequest(RestClient api, FetchCallback<T> callback) {
        this.api = api;
        this.callback = callback;
        this.handler = new SessionHandler(this);
        this.fetchTask = new FetchTask(this);
        this.observer = new ChangeListener(this, handler);
        executor = Executors.newSingleThreadExecutor();
        // Handled on the main looper, so when the session is built on the main thread the subclass
        // constructor finishes before the load starts.
        handler.obtainMessage(SessionHandler.MESSAGE_CACHE_LOAD).sendToTarget();
    }

    /**
     * Default reread used by runFetch; subclasses may override it to read differently.
     */
    public T getResult() throws Exception {
        return loadCached();
    }

    public final void attach(SyncedRepository dataCache) {
        dataCache.addListener(observer);
        tasks.add(dataCache);
    }

    public final void detach() {
        for (SyncedRepository cache : tasks) {
            cache.removeListener(observer);
        }
        tasks.clear();
    }

    public final void onFetchStart() {
        for (SyncedRepository cache : tasks) {
            cache.startBatch();
        }
    }

    public final void onFetchEnd() {
        for (SyncedRepository cache : tasks) {
            cache.endBatchNotifying(observer);
        }
    }

    abstract T fetchRemote() throws Exception;

    abstract T loadCached() throws Exception;

    public void onCacheLoaded(T data) {

    }

    public void onDataLoaded(T data) {

    }

    public void onRefreshed(T data) {

    }

    public void runFetch() {
        Message msg;
        try {
            msg = handler.obtainMessage(SessionHandler.MESSAGE_REFRESH, getResult());
        } catch (Exception e) {
            msg = handler.obtainMessage(SessionHandler.MESSAGE_ERROR, e);
        }
        msg.sendToTarget();
    }

    public abstract boolean hasMore();

    public RestClient getApi() {
        return api;
    }

    public final void start() {
        // After release, start does nothing instead of handing a task to the shut-down executor.
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(fetchTask);
    }

    /** Loads the cache and then fetches from the server again, as on construction. */
    public void reload() {
        handler.obtainMessage(SessionHandler.MESSAGE_CACHE_LOAD).sendToTarget();
    }

    /**
     * Stops change notifications from every attached store and shuts down the executor.
     */
    public void release() {
        detach();
        // Pending cache-load messages are dropped because handling one would submit to the
        // executor being shut down; tasks already queued still run.
        handler.removeMessages(SessionHandler.MESSAGE_CACHE_LOAD);
        executor.shutdown();
    }
}
