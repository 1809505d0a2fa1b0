/*
 * Keeps the local food record table for sync: it looks records up by local id, server id or
 * matching content, lists records by day and by recency, sums a weekly calorie view, and repairs
 * links to foods. A single instance is created lazily and holds the FoodRecordDao from
 * DbInitializer's session. The delete, mark and repair methods end with notifyChanged; deletions
 * are first logged through DeletedRepository. listDirty hands dirty rows to sync, and markSynced
 * clears the flag. Day boundaries come from JulianDateUtils helpers applied to the local calendar.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import android.database.Cursor;

import com.elvirix.genie.dao.FoodRecordDao;
import com.elvirix.genie.domain.FoodRecordDto;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

public class FoodRecordManager extends SyncedRepository<FoodRecord> {
    private static FoodRecordManager instance = null;
    private FoodRecordDao dao;

    public static FoodRecordManager getInstance() {
        if (instance == null)
            instance = new FoodRecordManager();

        return instance;
    }

    private FoodRecordManager() {
        dao = DbInitializer.getDaoSession().getFoodRecordDao();
    }

    public void deleteRecord(FoodRecord foodRecord) {
        DeletedRepository.getInstance().recordDeletion(foodRecord);

        dao.delete(foodRecord);

        notifyChanged();
    }

    /**
     * Flags the record dirty without touching lastModified, and uses insertOrReplace so a record
     * not yet stored is inserted.
     */
    public void markDirty(FoodRecord record) {
        record.setDirty(true);

        dao.insertOrReplace(record);

        notifyChanged();
    }

    /**
     * Unlike markDirty, this stamps lastModified and uses update, which needs an existing row id.
     */
    public void markModified(FoodRecord entity) {
        entity.setDirty(true);
        entity.setLastModified(System.currentTimeMillis());

        dao.update(entity);

        notifyChanged();
    }
    public void markSynced(FoodRecord entity) {
        entity.setDirty(false);

        dao.insertOrReplace(entity);

        notifyChanged();
    }

    public void repairLocalIds() {
        // Sets food_local_id on each record that lacks one to the _id of the food whose server_id
        // equals the record's food_id. A record with no such food gets NULL again, so a later run
        // tries it again.
        DbInitializer.getDaoSession().getDatabase()
                .execSQL("UPDATE food_record SET food_local_id = (SELECT _id FROM food f WHERE f.server_id = food_record.food_id) WHERE food_local_id IS NULL");

        notifyChanged();
    }

    /**
     * load returns null when no row has that id.
     */
    public FoodRecord findById(long id) {
        return dao.load(id);
    }

    /**
     * Returns the first match, or null when none exists; no ordering is applied.
     */
    public FoodRecord findByServerId(long id) {
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.where(FoodRecordDao.Properties.ServerId.eq(id));
        List<FoodRecord> result = query.list();
        if (result.size() == 0) return null;
        return result.get(0);
    }

    /**
     * Finds the local copy of a server record. It matches either the row that already carries the
     * server id, or a dirty row with no server id whose record time, brand and name all equal the
     * dto's. The first row returned wins.
     */
    public FoodRecord findMatching(FoodRecordDto foodRecordDto) {
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.whereOr(FoodRecordDao.Properties.ServerId.eq(foodRecordDto.id),
                query.and(FoodRecordDao.Properties.IsDirty.eq(true),
                           FoodRecordDao.Properties.ServerId.isNull(),
                           FoodRecordDao.Properties.RecordTime.eq(foodRecordDto.recordTime),
                           FoodRecordDao.Properties.Brand.eq(foodRecordDto.brand),
                           FoodRecordDao.Properties.Name.eq(foodRecordDto.name)));
        List<FoodRecord> result = query.list();
        if (result.size() == 0) return null;
        return result.get(0);
    }

    /**
     * Builds a range from today's local start of day, included, to the next day's start, excluded,
     * newest first.
     */
    public List<FoodRecord> listToday() {
        Calendar today = Calendar.getInstance();
        long startMillis = JulianDateUtils.clearTimeOfDay(today).getTimeInMillis();
        today.add(Calendar.DATE, 1);
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.where(FoodRecordDao.Properties.RecordTime.ge(startMillis),
                   FoodRecordDao.Properties.RecordTime.lt(today.getTimeInMillis()));
        query.orderDesc(FoodRecordDao.Properties.RecordTime);
        return query.list();
    }

    /**
     * Latest record for each distinct non-empty name, newest first.
     */
    public List<FoodRecord> listRecentDistinct() {
        // A record is kept when no record with the same name has a later record_time. Two records
        // of one name that share the latest time both appear. The result is capped at 50.
        return dao.queryRaw("WHERE name IS NOT NULL AND name <> '' " +
                "AND NOT EXISTS " +
                "(SELECT 1 FROM food_record i " +
                "WHERE i.name = T.name " +
                "AND i.record_time > T.record_time ) " +
                "ORDER BY record_time DESC LIMIT 50", new String[0]);
    }

    /**
     * Takes any instant on the wanted day, for example 3 pm, widens it to that local day's start,
     * included, up to the next day's start, excluded. Both orderings are descending: MealType
     * first, then LastModified.
     */
    public List<FoodRecord> listForDay(long someTimeOnDate) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(someTimeOnDate);
        Calendar dayStart = JulianDateUtils.clearTimeOfDay(date);
        long startMillis = dayStart.getTimeInMillis();
        dayStart.add(Calendar.DATE, 1);
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.where(FoodRecordDao.Properties.RecordTime.ge(startMillis),
                   FoodRecordDao.Properties.RecordTime.lt(dayStart.getTimeInMillis()));
        query.orderDesc(FoodRecordDao.Properties.MealType, FoodRecordDao.Properties.LastModified);
        return query.list();
    }

    /**
     * Selects records whose photo value begins with content or file, as local URIs do. The most
     * recently modified come first, at most 20.
     */
    public List<FoodRecord> listRecentPhotos() {
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.whereOr(FoodRecordDao.Properties.Photo.like("content%"),
                   FoodRecordDao.Properties.Photo.like("file%"));
        query.orderDesc(FoodRecordDao.Properties.LastModified);
        query.limit(20);
        return query.list();
    }

    /**
     * Returns seven slots, Monday through Sunday of the current week. Each slot holds that local
     * day's calorie sum, or null when the day has no records.
     */
    public Integer[] getWeeklyCalories() {
        // get monday
        Calendar monday = JulianDateUtils.rollBackToMonday(Calendar.getInstance());
        // SQLite turns the stored millis into a local YYYY-MM-DD date by dividing by 1000 for unix
        // seconds and applying 'localtime'.
        String datePart = "DATE(" + FoodRecordDao.Properties.RecordTime.columnName + "/1000, 'unixepoch', 'localtime')";
        int mondayJulian = JulianDateUtils.julianDayFromMillis(monday.getTimeInMillis());

        // get data
        String query = "SELECT " + datePart + " as theDate, SUM(" + FoodRecordDao.Properties.Calorie.columnName + ") " +
                "as Calorie " +
                "FROM " + dao.getTablename() + " " +
                "WHERE " + datePart + " >= ?1 GROUP BY " + datePart + " " +
                "ORDER BY " + datePart;
        // java.sql.Date renders Monday as YYYY-MM-DD, so the >= is a string comparison of ISO
        // dates, which sorts the same as the dates themselves.
        Cursor result = DbInitializer.getDaoSession().getDatabase().rawQuery(query, new String[]{new Date(monday.getTimeInMillis()).toString()});

        // bind data
        Integer[] weeklyCalories = new Integer[7];
        try {
            // With no rows, all seven entries stay null.
            if (!result.moveToFirst()) return weeklyCalories;
            do {
                // A row dated two days after Monday gives idx 2. Rows from a later week give 7 or
                // more and are skipped.
                int idx = JulianDateUtils.julianDayFromDateString(result.getString(0)) - mondayJulian;
                // In a do-while, continue jumps to moveToNext, so a skipped row does not end the
                // loop.
                if (idx < 0 || idx >= 7) continue;
                weeklyCalories[idx] = result.getInt(1);
            } while (result.moveToNext());
        } finally {
            // Closes the cursor on every path, including the early return.
            if (result != null) result.close();
        }

        return weeklyCalories;
    }

    public List<FoodRecord> listDirty() {
        QueryBuilder<FoodRecord> query = dao.queryBuilder();
        query.where(FoodRecordDao.Properties.IsDirty.eq(true));
        return query.list();
    }

    /**
     * Table id for records; foods use 1.
     */
    @Override public int getTableId() {
        return 2;
    }
}
