/*
 * Keeps the local habit table: it adds habits within a limit on active ones, records edits, ends
 * habits, lists active habits and looks them up for sync. A single instance is created lazily and
 * reads its HabitItemDao from DbInitializer's session when it is constructed. Writes set the dirty
 * flag, or clear it in markSynced, and then call notifyChanged. A habit counts as active while its
 * end date is null or not before the given day; comparing the YYYY-MM-DD strings works because
 * that format sorts by date.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.R;
import com.elvirix.genie.dao.HabitItemDao;
import com.elvirix.genie.domain.HabitItemDto;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

public class HabitItemManager extends SyncedRepository<HabitItem> {
    private static HabitItemManager instance = null;
    private final HabitItemDao dao = DbInitializer.getDaoSession().getHabitItemDao();

    public static HabitItemManager getInstance() {
        if (instance == null)
            instance = new HabitItemManager();
        return instance;
    }

    private HabitItemManager() {
    }

    public HabitItem findById(long id) {
        return dao.load(id);
    }

    /**
     * Removes today's record if there is one, then ends the habit. A habit that started today is
     * deleted through persist, which logs the deletion. Otherwise its end date becomes yesterday
     * and it is saved as modified. For example, a habit started Monday and ended on Wednesday gets
     * end date Tuesday. The habit must be attached for getTodayRecord.
     */
    public void updateTodayRecord(HabitItem habitItem) {
        HabitRecord record = habitItem.getTodayRecord();
        if (record != null) {
            HabitRecordStore.getInstance().delete(record);
        }

        Calendar alertDate = Calendar.getInstance();
        if (new Date(alertDate.getTimeInMillis()).toString().equals(habitItem.getStartDate())) {
            persist(habitItem);
        } else {
            alertDate.add(Calendar.DATE, -1);
            habitItem.setEndDateMillis(alertDate.getTimeInMillis());

            markModified(habitItem);
        }
    }

    /**
     * With 5 or more active habits the add throws before anything is written; with 4 active, a
     * fifth can be added.
     */
    public void addHabitItem(HabitItem habitItem) throws FreemiumLimitException {
        // check count
        if (countActive() >= 5)
            throw new FreemiumLimitException(R.string.err_limit_habit_item_count, 5);

        habitItem.setDirty(true);

        dao.insert(habitItem);

        notifyChanged();
    }

    public void markModified(HabitItem habitItem) {
        habitItem.setDirty(true);
        habitItem.setLastModified(System.currentTimeMillis());

        dao.update(habitItem);

        notifyChanged();
    }

    public void markSynced(HabitItem habitItem) {
        habitItem.setDirty(false);

        dao.insertOrReplace(habitItem);

        notifyChanged();
    }

    public List<HabitItem> listActive() {
        QueryBuilder<HabitItem> query = buildActiveQuery();
        return query.list();
    }

    public List<HabitItem> listActiveOn(String date) {
        QueryBuilder<HabitItem> query = buildActiveQueryOn(date);
        return query.list();
    }

    public HabitItem findByServerId(long id) {
        QueryBuilder<HabitItem> query = dao.queryBuilder();
        query.where(HabitItemDao.Properties.ServerId.eq(id));
        List<HabitItem> result = query.list();
        if (result.size() == 0) return null;
        return result.get(0);
    }

    /**
     * Counts habits not yet ended as of today. The start date is not checked, so habits that start
     * later are counted too.
     */
    public long countActive() {
        QueryBuilder<HabitItem> query = buildActiveQuery();
        return query.count();
    }

    /**
     * Matches the row that already has the dto's server id, or a dirty row with the same start
     * date and name. The first row returned wins.
     */
    public HabitItem findMatching(HabitItemDto habitItemDto) {
        QueryBuilder<HabitItem> query = dao.queryBuilder();
        query.whereOr(HabitItemDao.Properties.ServerId.eq(habitItemDto.id),
                query.and(HabitItemDao.Properties.IsDirty.eq(true),
                           HabitItemDao.Properties.StartDate.eq(habitItemDto.startDate),
                           HabitItemDao.Properties.Name.eq(habitItemDto.name)));
        List<HabitItem> result = query.list();
        if (result.size() == 0) return null;
        return result.get(0);
    }

    public List<HabitItem> listDirty() {
        QueryBuilder<HabitItem> query = dao.queryBuilder();
        query.where(HabitItemDao.Properties.IsDirty.eq(true));
        return query.list();
    }

    private void persist(HabitItem habitItem) {
        DeletedRepository.getInstance().recordDeletion(habitItem);

        dao.delete(habitItem);

        notifyChanged();
    }

    private QueryBuilder<HabitItem> buildActiveQuery() {
        QueryBuilder<HabitItem> query = dao.queryBuilder();
        // End dates equal to today's YYYY-MM-DD still count as active.
        query.whereOr(HabitItemDao.Properties.EndDate.isNull(),
                HabitItemDao.Properties.EndDate.ge(new Date(System.currentTimeMillis()).toString()));
        return query;
    }

    private QueryBuilder<HabitItem> buildActiveQueryOn(String date) {
        QueryBuilder<HabitItem> query = dao.queryBuilder();
        // date must use the same YYYY-MM-DD form; both the start and end bounds are inclusive.
        query.where(HabitItemDao.Properties.StartDate.le(date),
                query.or(HabitItemDao.Properties.EndDate.isNull(),
                           HabitItemDao.Properties.EndDate.ge(date)));
        return query;
    }

    /**
     * Returns the same table id as HabitItem.getTableId.
     */
    @Override public int getTableId() {
        return 5;
    }
}
