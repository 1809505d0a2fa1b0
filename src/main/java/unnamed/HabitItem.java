/*
 * A tracked habit with a numeric goal and a date range, stored through greenDAO and synced through
 * Syncable. Dates are held as YYYY-MM-DD strings and compared as Julian day numbers from
 * JulianDateUtils. getRecords and the per-day record methods query through the session set by
 * attach, so without it they throw DaoException. Goal checks read the single record for a day and
 * compare its value with goal according to comparisonOperator.
 */
package unnamed;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;
import android.util.Log;

import com.elvirix.genie.dao.HabitItemDao;
import com.elvirix.genie.dao.HabitRecordDao;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class HabitItem implements Syncable, Serializable {
    private Long id;
    private Long serverId;
    private String name;
    private int frequency;
    /**
     * 0 means above the goal, 1 means at least the goal and 2 means below it; see isGoalMetOn.
     */
    private int comparisonOperator;
    private int goal;
    private String unit;
    /**
     * Held as YYYY-MM-DD, the form setStartDateMillis writes and the date queries compare.
     */
    private String startDate;
    /**
     * Null means the habit has no end; isActiveOn treats it as open-ended.
     */
    private String endDate;
    private boolean dirty;
    private Long lastModified;
    /**
     * Filled on the first getRecords call and not reloaded by this class afterwards.
     */
    private List<HabitRecord> records;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient HabitItemDao habitItemDao;
    public HabitItem(Long id, Long serverId, String name, int frequency, int comparisonOperator, int goal, String unit,
            String startDate, String endDate, boolean dirty, Long lastModified) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.frequency = frequency;
        this.comparisonOperator = comparisonOperator;
        this.goal = goal;
        this.unit = unit;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }
    public HabitItem() {
    }

    /**
     * Passing null clears both the session and the DAO.
     */
    public void attach(DaoSession session) {
        daoSession = session;
        habitItemDao = session != null ? session.getHabitItemDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getServerId() {
        return this.serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getComparisonOperator() {
        return this.comparisonOperator;
    }

    public void setComparisonOperator(int comparisonOperator) {
        this.comparisonOperator = comparisonOperator;
    }

    public int getGoal() {
        return this.goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<HabitRecord> getRecords() {
        // The query runs outside the lock. If two threads race, the recheck inside synchronized
        // keeps the first list loaded, so both callers get the same list.
        if (records == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HabitRecordDao targetDao = daoSession.getHabitRecordDao();
            List<HabitRecord> recordsNew = targetDao.findByHabitItemLocalId(id);
            synchronized (this) {
                if (records == null) {
                    records = recordsNew;
                }
            }
        }
        return records;
    }

    /**
     * Builds a new dirty item from user input. goal stays 0, and the dates, ids and lastModified
     * stay null.
     */
    public HabitItem(HabitItemInput habitItemInput) {
        this.name = habitItemInput.getName();
        this.frequency = habitItemInput.getFrequency();
        this.comparisonOperator = habitItemInput.getOperator();
        this.unit = habitItemInput.getUnit();
        this.dirty = true;
    }

    @Override public int getTableId() {
        return 5;
    }

    /**
     * java.sql.Date.toString gives YYYY-MM-DD in the default time zone, the form the day helpers
     * and date queries compare.
     */
    public void setStartDateMillis(long millis) {
        this.startDate = new Date(millis).toString();
    }

    public void setEndDateMillis(long millis) {
        this.endDate = new Date(millis).toString();
    }

    /**
     * date is a Julian day number and both bounds are inclusive. For start day 100 and end day
     * 105, days 100 through 105 are active and day 106 is not; with no end, every day from 100 on
     * is active.
     */
    public boolean isActiveOn(int date) {
        int start = JulianDateUtils.julianDayFromDateString(this.startDate);
        Integer end = this.endDate == null ? null : JulianDateUtils.julianDayFromDateString(this.endDate);
        return start <= date && (end == null || end >= date);
    }

    /**
     * A day without a record counts as value 0. With operator 2 and goal 3, such a day meets the
     * goal; with operator 0 or 1 and goal 1, it does not.
     */
    public boolean isGoalMetOn(int date) {
        boolean goalStatus;
        int value = getValueOnDay(date);

        switch (this.comparisonOperator) {
            case 0:
                goalStatus = value > this.goal;
                break;
            case 1:
                goalStatus = value >= this.goal;
                break;
            case 2:
                goalStatus = value < this.goal;
                break;
            // Any other operator value logs an error and counts as not met.
            default:
                goalStatus = false;
                Log.e("DAO(habititem)", "operator=" + this.comparisonOperator);
        }
        return goalStatus;
    }

    public HabitRecord getRecordOnDay(int date) {
        // Turns the Julian day into the stored date string and looks the record up by it.
        return getRecordOnDate(JulianDateUtils.formatJulianDay(date));
    }

    /**
     * Queries by this item's local id and the exact date string. The limit of 1 returns one record
     * even if several share that date.
     */
    public HabitRecord getRecordOnDate(String date) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        HabitRecordDao recordDao = daoSession.getHabitRecordDao();
        QueryBuilder<HabitRecord> query = recordDao.queryBuilder();

        query.where(HabitRecordDao.Properties.HabitItemLocalId.eq(this.id),
                   HabitRecordDao.Properties.Date.eq(date));

        query.limit(1);

        List<HabitRecord> result = query.list();
        return result.size() > 0 ? result.get(0) : null;
    }

    public int getValueOnDate(String date) {
        HabitRecord record = getRecordOnDate(date);
        return record == null ? 0 : record.getValue();
    }

    public int getValueOnDay(int date) {
        HabitRecord record = getRecordOnDay(date);
        return record == null ? 0 : record.getValue();
    }

    public HabitRecord getTodayRecord() {
        // Today is the Julian day of the current time.
        return getRecordOnDay(JulianDateUtils.julianDayFromMillis(System.currentTimeMillis()));
    }

    public int getTodayValue() {
        HabitRecord record = getTodayRecord();
        return record == null ? 0 : record.getValue();
    }
}
