/*
 * Keeps logged exercise records in a lazily created single instance, using a DAO taken at
 * construction. Local edits set dirty, synced rows clear it, deletions are recorded in
 * DeletedRepository before the delete, and each write calls notifyChanged. It fills records'
 * missing local exercise ids from server ids and looks records up by local id, by server id, or
 * against a feed DTO. It also lists records by day from Calendar ranges and totals calories per
 * day in SQLite, converting millisecond record times to local dates.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvirix.genie.dao.ExerciseRecordDao;
import com.elvirix.genie.domain.ExerciseRecordDto;

import java.util.Calendar;
import java.util.List;

public class ExerciseRecordStore extends SyncedRepository<ExerciseRecord> {

    private static ExerciseRecordStore instance;

    public static ExerciseRecordStore getInstance() {
        if (instance == null) {
            instance = new ExerciseRecordStore();
        }

        return instance;
    }

    @Override
    public int getTableId() {
        // Fixed table id handed to the sync base class for records.
        return 4;
    }

    private ExerciseRecordDao recordDao;

    private ExerciseRecordStore() {
        recordDao = DbInitializer.getDaoSession().getExerciseRecordDao();
    }

    public void deleteRecord(ExerciseRecord record) {
        // Recording comes first, so a failure there leaves the row stored.
        DeletedRepository.getInstance().recordDeletion(record);
        recordDao.delete(record);
        notifyChanged();
    }

    public void flagDirty(ExerciseRecord record) {
        // Uses update, so the record is expected to be stored already; touch covers records that
        // may be new.
        record.setDirty(true);
        recordDao.update(record);
        notifyChanged();
    }

    /**
     * insertOrReplace stores both new and existing records. The record is marked dirty and
     * lastModified is set to the current time in milliseconds.
     */
    public void touch(ExerciseRecord record) {
        record.setDirty(true);
        record.setLastModified(System.currentTimeMillis());
        recordDao.insertOrReplace(record);
        notifyChanged();
    }

    public void markSynced(ExerciseRecord record) {
        // Clearing dirty drops the record from findDirty until it is touched or flagged again.
        record.setDirty(false);
        // Records from the feed are new rows, pushed ones are already stored.
        recordDao.insertOrReplace(record);
        notifyChanged();
    }

    public void linkLocalIds() {
        SQLiteDatabase db = DbInitializer.getDaoSession().getDatabase();
        // Each record still lacking a local exercise id gets the _id of the exercise whose
        // server_id equals its exercise_id. A record with no such exercise stays NULL and is tried
        // again on the next call, while rows already linked are left unchanged.
        db.execSQL("UPDATE " + recordDao.getTablename()
                + " SET exercise_local_id = (SELECT _id FROM exercise t WHERE t.server_id = exercise_record.exercise_id) WHERE exercise_local_id IS NULL");
        notifyChanged();
    }

    public ExerciseRecord findById(long id) {
        // load returns null when no row has this key.
        return recordDao.load(id);
    }

    public ExerciseRecord findByServerId(long id) {
        // Takes the first row when several share the server id, or null when there are none.
        QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        qb.where(ExerciseRecordDao.Properties.ServerId.eq(id));
        List<ExerciseRecord> results = qb.list();
        return results.size() == 0 ? null : results.get(0);
    }

    public ExerciseRecord findMatching(ExerciseRecordDto record) {
        QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        // Matches by server id, or matches a local record that is still dirty and has no server id
        // on equal record time and name. This lets a DTO be tied to a local record that has not
        // received its server id yet.
        qb.whereOr(ExerciseRecordDao.Properties.ServerId.eq(record.id),
                qb.and(ExerciseRecordDao.Properties.IsDirty.eq(true), ExerciseRecordDao.Properties.ServerId.isNull(), ExerciseRecordDao.Properties.RecordTime.eq(record.recordTime), ExerciseRecordDao.Properties.Name.eq(record.name)));
        // First matching row, or null when nothing matches.
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    public List<ExerciseRecord> findToday() {
        final Calendar start = Calendar.getInstance();
        // The window is [from, to): from comes from clearTimeOfDay on the current time, and to is
        // start moved on one calendar day. The results are ordered newest first.
        long from = JulianDateUtils.clearTimeOfDay(start).getTimeInMillis();
        start.add(Calendar.DAY_OF_MONTH, 1);
        long to = start.getTimeInMillis();
        final QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        qb.where(ExerciseRecordDao.Properties.RecordTime.ge(from), ExerciseRecordDao.Properties.RecordTime.lt(to));
        qb.orderDesc(ExerciseRecordDao.Properties.RecordTime);
        return qb.list();
    }

    public List<ExerciseRecord> findByDay(long date) {
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(date);
        // Copying the cleared time back into start makes from and to agree whether clearTimeOfDay
        // changes its argument or returns another Calendar.
        start.setTimeInMillis(JulianDateUtils.clearTimeOfDay(start).getTimeInMillis());
        long from = start.getTimeInMillis();
        // Calendar.add moves one calendar day, so the end stays at the same local time across a
        // daylight-saving shift, where adding a fixed 86,400,000 ms would not.
        start.add(Calendar.DAY_OF_MONTH, 1);
        long to = start.getTimeInMillis();
        final QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        qb.where(ExerciseRecordDao.Properties.RecordTime.ge(from), ExerciseRecordDao.Properties.RecordTime.lt(to));
        // Ascending order here, unlike findToday.
        qb.orderAsc(ExerciseRecordDao.Properties.RecordTime);
        return qb.list();
    }

    public int sumCaloriesToday() {
        Cursor c = null;
        int count = 0;
        try {
            SQLiteDatabase db = DbInitializer.getDaoSession().getDatabase();
            // SQLite turns record_time from milliseconds into a local date and compares it with
            // today's local date. With no rows, SUM gives NULL, which the isNull check turns into
            // 0. Two records of 150 and 200 today give 350.
            c = db.rawQuery("SELECT SUM(" + ExerciseRecordDao.Properties.Calorie.columnName + ") FROM " + recordDao.getTablename() + " WHERE DATE(" + ExerciseRecordDao.Properties.RecordTime.columnName + "/1000, 'unixepoch', 'localtime')" + " = date('now', 'localtime')", null);
            if (c.moveToFirst() && !c.isNull(0)) {
                count = c.getInt(0);
            }
        } finally {
            // c stays null if rawQuery throws; otherwise the cursor is closed even when reading
            // fails.
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public Integer[] getWeeklyCalories() {
        Calendar current = JulianDateUtils.rollBackToMonday(Calendar.getInstance());
        final String dateExpr = "DATE(" + ExerciseRecordDao.Properties.RecordTime.columnName + "/1000, 'unixepoch', 'localtime')";
        final int mondayDay = JulianDateUtils.julianDayFromMillis(current.getTimeInMillis());
        final android.database.sqlite.SQLiteDatabase db = DbInitializer.getDaoSession().getDatabase();
        // java.sql.Date.toString gives yyyy-mm-dd, the same form as SQLite DATE(), so the >= text
        // comparison orders dates correctly. The query has no upper bound, so later dates come
        // back too.
        final Cursor c = db.rawQuery("SELECT " + dateExpr + " as theDate, SUM(" + ExerciseRecordDao.Properties.Calorie.columnName + ") as Calorie FROM " + recordDao.getTablename() + " WHERE " + dateExpr + " >= ?1" + " GROUP BY " + dateExpr + " ORDER BY " + dateExpr, new String[]{new java.sql.Date(current.getTimeInMillis()).toString()});
        // A day with no records stays null, not 0; callers must handle null entries.
        Integer[] calories = new Integer[7];
        try {
            if (c.moveToFirst()) {
                do {
                    final String theDate = c.getString(0);
                    int day = JulianDateUtils.julianDayFromDateString(theDate);
                    // The index counts days from the start date. A row two days later lands at
                    // index 2, and rows seven or more days on are skipped.
                    int index = day - mondayDay;
                    if (index >= 0 && index < 7) {
                        calories[index] = c.getInt(1);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return calories;
    }

    public List<ExerciseRecord> findRecentWithPhotos() {
        QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        // Only photo values starting with "content" or "file" count (SQLite LIKE ignores ASCII
        // case). At most 20 are returned, most recently modified first.
        qb.whereOr(ExerciseRecordDao.Properties.Photo.like("content%"),
                ExerciseRecordDao.Properties.Photo.like("file%"));
        qb.orderDesc(ExerciseRecordDao.Properties.LastModified);
        qb.limit(20);
        return qb.list();
    }

    public List<ExerciseRecord> findDirty() {
        // Every record with dirty set, that is, those not yet passed to markSynced.
        QueryBuilder<ExerciseRecord> qb = recordDao.queryBuilder();
        qb.where(ExerciseRecordDao.Properties.IsDirty.eq(true));
        return qb.list();
    }
}
