/*
 * Describes a daily reminder: a time of day stored as minutes after midnight, a what value, an
 * enabled flag and sync fields. It works out the epoch milliseconds of the next firing or of a
 * snooze. Its table id 13 matches ReminderStore's.
 */
package unnamed;

import java.io.Serializable;
import java.util.Calendar;

public class Reminder implements Syncable, Serializable {

    private Long id;

    /**
     * Minutes after midnight; for example, 450 means 07:30.
     */
    private int alarmMinutes;

    private int what;

    private Long serverId;

    private boolean enabled;

    private Long lastSyncTime;

    public Reminder() {
    }

    public Reminder(Long id, int alarmMinutes, int what, Long serverId, boolean enabled, Long lastSyncTime) {
        this.id = id;
        this.alarmMinutes = alarmMinutes;
        this.what = what;
        this.serverId = serverId;
        this.enabled = enabled;
        this.lastSyncTime = lastSyncTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAlarmMinutes() {
        return alarmMinutes;
    }

    public void setAlarmMinutes(int alarmMinutes) {
        this.alarmMinutes = alarmMinutes;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public long getNextAlarmMillis() {
        // 450 % 60 = 30 and 450 / 60 = 7, so the hour is 7 and the minute is 30.
        int minute = alarmMinutes % 60;
        int hour = alarmMinutes / 60;
        Calendar calendar = Calendar.getInstance();
        // Zeroing seconds and milliseconds makes the result fall exactly on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If past alarm time, set to next day
        if (calendar.get(Calendar.HOUR_OF_DAY) > hour ||
                (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) > minute)) {
            // The check uses the current hour and minute before they are overwritten. At 08:00 an
            // alarm for 07:30 moves to tomorrow. At 07:30:45 it stays today at 07:30:00, which is
            // 45 s before now.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The day is moved before hour and minute are set, so the added day carries into month or
        // year changes.
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    /**
     * Counted from now, not from the alarm time: 30 * 60 * 1000 = 1,800,000 ms are added to the
     * current time.
     */
    public long getSnoozeMillis() {
        // Snooze for 30 minutes
        return System.currentTimeMillis() + 30 * 60 * 1000;
    }

    @Override
    public int getTableId() {
        return 13;
    }

}
