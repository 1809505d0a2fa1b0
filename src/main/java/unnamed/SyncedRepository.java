/*
 * Serves as the base for the stores. It keeps a list of listeners that each change schedules, lets
 * callers hold notifications back during a batch, and starts the backend sync service for the
 * subclass's table when its table id is nonzero.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.elvirix.genie.service.BackendSyncService;

import java.util.ArrayList;

public abstract class SyncedRepository <T> {

    /**
     * add, remove and notify all lock on this list. addListener's contains check keeps each
     * listener in it at most once.
     */
    private final ArrayList<HandlerTask> listeners = new ArrayList<>();

    /**
     * While batching is on, changes only set pending; ending the batch sends at most one
     * notification for all of them. Both flags are read and written outside the listener lock.
     */
    boolean batching = false;
    boolean pending = false;

    public void addListener(HandlerTask listener) {
        synchronized (listeners) {
            if (! listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeListener(HandlerTask listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyOthers(HandlerTask source) {
        if (batching) {
            pending = true;
            return;
        }

        synchronized (listeners) {
            for (HandlerTask listener : listeners) {
                // The source listener is skipped. notifyChanged passes null, which matches no
                // listener, so every listener is scheduled.
                if (source != listener) {
                    listener.schedule();
                }
            }
        }
    }

    public void notifyChanged() {
        notifyOthers(null);
    }

    public void startBatch() {
        batching = true;
    }

    public void endBatch() {
        endBatchNotifying(null);
    }

    /**
     * For example, startBatch, three saves, then endBatchNotifying(t) schedule every listener
     * except t exactly once. With no change in between, nothing is sent. Batches do not nest: the
     * first end call clears the flag.
     */
    public void endBatchNotifying(HandlerTask source) {
        batching = false;
        if (pending) {
            pending = false;
            notifyOthers(source);
        }
    }

    public void startSync(Context context) {
        int tableId = getTableId();
        // 0 means the table is not synced with the backend
        if (tableId != 0) {
            Intent syncIntent = new Intent(context, BackendSyncService.class);
            // The service reads which table to sync from the "table" extra.
            syncIntent.putExtra("table", tableId);
            context.startService(syncIntent);
        }
    }

    /**
     * A value of 0 means the table is not synced; the shown stores use 6, 8 and 13 for synced
     * tables.
     */
    public abstract int getTableId();
}
