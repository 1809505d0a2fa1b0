package unnamed;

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

    /**
     * Looks up the reminder table's name in sqlite_master. An empty cursor also gives false.
     */
    public boolean tableExists() {
        reminderDao.b();
        Cursor cur = null;
        try {
            cur = reminderDao.j().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[] {"table", reminderDao.b()});
            if (cur == null || !cur.moveToFirst()) return false;
            int count = cur.getInt(0);
            return (count > 0);
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    public List<Reminder> loadAll() {
        bpv<Reminder> queryBuilder = reminderDao.g();
        queryBuilder.a(new boz[]{ReminderDao.Properties.AlarmTime});
        return queryBuilder.c();
    }

    public Reminder findById(long id) {
        return reminderDao.c(id);
    }

    /**
     * Both the alarm minute and what must match. A disabled reminder at that time still counts.
     */
    public boolean existsAt(int alarmMinutes, int what) {
        bpv<Reminder> queryBuilder = reminderDao.g();
        queryBuilder.a(ReminderDao.Properties.AlarmTime.a(alarmMinutes), new bpw[0]);
        queryBuilder.a(ReminderDao.Properties.What.a(what), new bpw[0]);
        return queryBuilder.b().b() > 0;
    }

    public void delete(Reminder reminder) {
        reminderDao.f(reminder);
        notifyChanged();
    }

    /**
     * Throws when reminderDao.i() is 10 or more. The same 10 goes into the exception for its
     * message.
     */
    public long insertIfUnderLimit(Reminder reminder) throws FreemiumLimitException {
        if (reminderDao.i() >= 10) {
            throw new FreemiumLimitException(R.string.err_limit_reminder_count, 10);
        }
        // Every reminder inserted here starts enabled, whatever the caller set.
        reminder.setEnabled(true);
        long id = reminderDao.d(reminder);
        notifyChanged();
        return id;
    }

    @Override
    public int getTableId() {
        return 13;
    }
}
