/*
 * Reads and writes reminders through one shared DAO. It lists them by alarm time, finds them by id
 * or by time and what value, and inserts a new one only while fewer than 10 exist. tableExists
 * asks SQLite's catalog whether the reminder table has been created. Inserts and deletes call
 * notifyChanged, and table id 13 lets startSync run a backend sync for reminders.
 */
package unnamed;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import android.database.Cursor;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.ReminderDao;

import java.util.List;

// Repository for reminders

public class ReminderStore extends SyncedRepository<Reminder> {

    private static ReminderStore instance;

    private final ReminderDao reminderDao;

    public static ReminderStore getInstance() {
        if (instance == null) {
            instance = new ReminderStore();
        }
        return instance;
    }

    private ReminderStore() {
        reminderDao = DbInitializer.getDaoSession().getReminderDao();
    }

    public boolean tableExists() {
        reminderDao.getTablename();
        Cursor cur = null;
        try {
            // Counts the sqlite_master entries of type table with the DAO's table name, which is
            // passed as a bound argument. A count of 0 or an empty cursor both give false.
            cur = reminderDao.getDatabase().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[] {"table", reminderDao.getTablename()});
            if (cur == null || !cur.moveToFirst()) return false;
            int count = cur.getInt(0);
            return (count > 0);
        } finally {
            // Runs on every path, including the early return and a failure in getInt, so the
            // cursor is always closed.
            if (cur != null)
                cur.close();
        }
    }

    public List<Reminder> loadAll() {
        QueryBuilder<Reminder> queryBuilder = reminderDao.queryBuilder();
        // existsAt compares AlarmTime with alarmMinutes, so this puts the earliest time of day
        // first.
        queryBuilder.orderAsc(new Property[]{ReminderDao.Properties.AlarmTime});
        return queryBuilder.list();
    }

    public Reminder findById(long id) {
        return reminderDao.load(id);
    }

    public boolean existsAt(int alarmMinutes, int what) {
        QueryBuilder<Reminder> queryBuilder = reminderDao.queryBuilder();
        // Two where calls are combined with AND. The count query answers without loading any rows.
        queryBuilder.where(ReminderDao.Properties.AlarmTime.eq(alarmMinutes));
        queryBuilder.where(ReminderDao.Properties.What.eq(what));
        return queryBuilder.buildCount().count() > 0;
    }

    public void delete(Reminder reminder) {
        reminderDao.delete(reminder);
        notifyChanged();
    }

    /**
     * Throws when reminderDao.count() is 10 or more. The same 10 goes into the exception for its
     * message.
     */
    public long insertIfUnderLimit(Reminder reminder) throws FreemiumLimitException {
        // Counts all stored reminders, enabled or not. With 10 already present, the eleventh
        // insert throws and nothing is written.
        if (reminderDao.count() >= 10) {
            throw new FreemiumLimitException(R.string.err_limit_reminder_count, 10);
        }
        // New reminders are always stored enabled, whatever flag the caller set.
        reminder.setEnabled(true);
        // A plain insert that returns the new row id.
        long id = reminderDao.insert(reminder);
        notifyChanged();
        return id;
    }

    @Override
    public int getTableId() {
        return 13;
    }
}
