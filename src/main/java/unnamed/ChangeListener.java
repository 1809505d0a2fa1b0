/*
 * Store listener registered by FetchRequest.attach; execute rereads the session through runFetch,
 * which posts a refresh or an error message.
 */
package unnamed;

import android.os.Handler;

class ChangeListener extends HandlerTask {
    final FetchRequest session;

    ChangeListener(FetchRequest session, Handler handler) {
        super(handler);
        this.session = session;
    }

    @Override
    public void execute() {
        session.runFetch();
    }
}
