/*
 * Executor task that runs the session's remote fetch and posts its result as a fetch message, or
 * the thrown exception as an error message, to the session handler.
 */
package unnamed;

import android.os.Message;

class FetchTask implements Runnable {
    final FetchRequest session;

    FetchTask(FetchRequest session) {
        this.session = session;
    }

    @Override
    public void run() {
        Message msg;
        try {
            msg = session.handler.obtainMessage(SessionHandler.MESSAGE_FETCH, session.fetchRemote());
        } catch (Exception e) {
            msg = session.handler.obtainMessage(SessionHandler.MESSAGE_ERROR, e);
        }
        msg.sendToTarget();
    }
}
