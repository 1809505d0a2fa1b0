/*
 * Result of a cache read: a database cursor plus the stored sync time and sync end time.
 */
package unnamed;

import android.database.Cursor;

public class CacheResult {
    public Cursor cursor;
    public long lastSyncTime;
    public long lastSyncEndTime;
}
