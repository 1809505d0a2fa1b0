/*
 * Abstract broadcast receiver whose subclasses share a static SparseArray of wake locks keyed by
 * int, with a counter starting at 1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakeLockReceiver extends BroadcastReceiver {
	
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
	private static int lockCounter = 1;
}
