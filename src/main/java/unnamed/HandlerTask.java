/*
 * Defers execute() to a later turn of a Handler's message queue: schedule posts a runner that
 * calls execute on the handler's thread. The no-argument constructor binds to the calling thread's
 * Looper.
 */
package unnamed;

import android.os.Handler;

public abstract class HandlerTask {

    private final Handler handler;

    public HandlerTask() {
        handler = new Handler();
    }

    public HandlerTask(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Schedule the execution.
     */
    public final void schedule() {
        handler.post(new HandlerTaskRunner(this));
    }

    /**
     * Will be executed after schedule().
     */
    public abstract void execute();
}
