/*
 * Main-thread dispatcher for a session's messages: a cache-load request moves to the executor, and
 * each result message goes first to the callback, then to the session's own hook.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SessionHandler extends Handler {
    public static final int MESSAGE_CACHE_LOAD = 0;
    public static final int MESSAGE_CACHE_LOADED = 1;
    public static final int MESSAGE_FETCH = 2;
    public static final int MESSAGE_REFRESH = 3;
    public static final int MESSAGE_ERROR = 4;
    final FetchRequest session;

    public SessionHandler(FetchRequest session) {
        // The main looper puts every callback on the UI thread, whichever thread posted the
        // message.
        super(Looper.getMainLooper());
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_CACHE_LOAD:
                session.executor.execute(new CacheLoadTask(this));
                break;
            case MESSAGE_CACHE_LOADED:
                session.callback.onCacheLoaded(msg.obj);
                session.onCacheLoaded(msg.obj);
                break;
            case MESSAGE_FETCH:
                session.callback.onUpdated(session, msg.obj);
                session.onDataLoaded(msg.obj);
                break;
            case MESSAGE_REFRESH:
                session.callback.onResult(msg.obj);
                session.onRefreshed(msg.obj);
                break;
            case MESSAGE_ERROR:
                // Errors from any stage reach only the callback; the session has no error hook.
                session.callback.onError((Exception) msg.obj);
                break;
            default:
                break;
        }
    }
}
