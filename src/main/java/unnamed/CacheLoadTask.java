/*
 * Executor task that loads a session's cached data, posts it or the thrown exception to the
 * session's main-thread handler, then queues the remote fetch.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

class CacheLoadTask implements Runnable {
    final SessionHandler handler;

    CacheLoadTask(SessionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg;
        try {
            msg = ((FetchRequest) handler.session).handler.obtainMessage(SessionHandler.MESSAGE_CACHE_LOADED, handler.session.loadCached());
        } catch (Exception e) {
            msg = ((FetchRequest) handler.session).handler.obtainMessage(SessionHandler.MESSAGE_ERROR, e);
            if (AppConfig.debugMode) {
                Log.e("PageSession", "fetchCacheData", e);
            }
        }
        msg.sendToTarget();
        // start() runs even after a failed load; the single-thread executor runs the fetch after
        // this task, so its result is posted after the cache message.
        handler.session.start();
    }
}
