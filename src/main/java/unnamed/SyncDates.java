/*
 * Works out where each kind of data (measurements, habit items, habit records, diary) should start
 * syncing, using start dates stored in the "sync" shared preferences. Each getter reads its own
 * stored date, using 0 when unset, and passes it through resolveSyncStart. That method can move
 * the start earlier based on the last sync end time. The isAfter methods compare a calendar date
 * with these starts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public final class SyncDates {

    private static final String SYNC_PREFS = "sync";
    private static final String PREF_MEASUREMENT_START_DATE = "measurement_start_date";
    private static final String PREF_HABIT_ITEMS_START_DATE = "habit_item_start_date";
    private static final String PREF_HABIT_RECORDS_START_DATE = "habit_record_start_date";
    private static final String PREF_DIARY_START_DATE = "diary_start_date";
    private static final String PREF_LAST_SYNC_END_TIME = "last_sync_end_time";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SYNC_PREFS, Context.MODE_PRIVATE);
    }

    public static long getMeasurementStartDate(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        return resolveSyncStart(context, prefs.getLong(PREF_MEASUREMENT_START_DATE, 0));
    }

    public static long getHabitItemStartDate(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        return resolveSyncStart(context, prefs.getLong(PREF_HABIT_ITEMS_START_DATE, 0));
    }

    public static long getHabitRecordStartDate(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        return resolveSyncStart(context, prefs.getLong(PREF_HABIT_RECORDS_START_DATE, 0));
    }

    public static long getDiaryStartDate(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        return resolveSyncStart(context, prefs.getLong(PREF_DIARY_START_DATE, 0));
    }

    public static long resolveSyncStart(Context context, long userDate) {
        final SharedPreferences prefs = getPrefs(context);
        final long lastSyncEnd = prefs.getLong(PREF_LAST_SYNC_END_TIME, 0);
        // A stored value of 0 means no start date, so the current time is used instead.
        final Calendar currentDate = userDate == 0 ? Calendar.getInstance() : JulianDateUtils.toUtcCalendar(userDate);
        long newSyncStart = JulianDateUtils.toUtcMillis(currentDate);
        // When a last sync end is recorded, the start is never later than one day before it.
        // Example: if the last sync ended on the 10th and the stored start is the 20th, syncing
        // starts from the 9th.
        if (lastSyncEnd != 0) {
            Calendar lastSyncDate = Calendar.getInstance();
            lastSyncDate.setTimeInMillis(lastSyncEnd);
            lastSyncDate.add(Calendar.DATE, -1);    // start from yesterday for update
            long updateStart = JulianDateUtils.toUtcMillis(lastSyncDate);
            if (newSyncStart > updateStart) {
                newSyncStart = updateStart;
            }
        }
        return newSyncStart;
    }

    public static boolean isAfterMeasurementStart(Context context, Calendar date) {
        long value = JulianDateUtils.toUtcMillis(date);
        long start = getMeasurementStartDate(context);
        return value >= start;
    }

    public static boolean isAfterDiaryStart(Context context, Calendar date) {
        return JulianDateUtils.toUtcMillis(date) >= getDiaryStartDate(context);
    }

    public static boolean isAfterHabitStarts(Context context, Calendar date) {
        long value = JulianDateUtils.toUtcMillis(date);
        long habitItemStart = getHabitItemStartDate(context);
        // The date must be on or after both habit starts. The record start is read only if the
        // item start check passes.
        if (value >= habitItemStart) {
            long habitRecordStart = getHabitRecordStartDate(context);
            return value >= habitRecordStart;
        }
        return false;
    }

}
