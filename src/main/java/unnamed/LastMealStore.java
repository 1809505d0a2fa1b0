/*
 * Stores the last chosen meal type in the "system" preferences and keeps in memory the time it was
 * set, so callers can tell whether it was set within the last five minutes. That time lives only
 * in a static field, so after a process restart wasRecentlyRecorded returns false until
 * setLastMealType is called again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.elvirix.genie.GenieApplication;

public final class LastMealStore {
	
	private static long lastMealTime = 0;
	
	private static SharedPreferences getPreferences() {
		return GenieApplication.getAppContext().getSharedPreferences("system", Context.MODE_PRIVATE);
	}
	
	public static boolean wasRecentlyRecorded() {
		return System.currentTimeMillis() - lastMealTime < 5 * DateUtils.MINUTE_IN_MILLIS;
	}
	
	public static int getLastMealType() {
		return getPreferences().getInt("last_meal_type", 0);
	}
	
	public static void setLastMealType(int mealType) {
		getPreferences().edit().putInt("last_meal_type", mealType).apply();
		lastMealTime = System.currentTimeMillis();
	}
	
}
