package unnamed;

import com.elvirix.genie.dao.HabitRecordDao;
import com.elvirix.genie.domain.HabitRecordDto;

import java.util.List;

/**
 * Store for habit records. Its table id 6 is what startSync puts in the sync request.
 */
public class HabitRecordStore extends SyncedRepository<HabitRecord> {

    private static HabitRecordStore instance;

    private HabitRecordDao dao;

    public static HabitRecordStore getInstance() {
        if (instance == null) {
            instance = new HabitRecordStore();
        }
        return instance;
    }

    private HabitRecordStore() {
        dao = DbInitializer.getDaoSession().getHabitRecordDao();
    }

    /**
     * The deletion is logged with DeletedRepository before the row goes to the dao. Listeners are
     * told only after both steps.
     */
    public void delete(HabitRecord record) {
        DeletedRepository.getInstance().recordDeletion(record);
        dao.f(record);
        notifyChanged();
    }

    /**
     * Every local save marks the record dirty and stamps the current time, so findDirty picks it
     * up later.
     */
    public void save(HabitRecord record) {
        record.setDirty(true);
        record.setLastModified(System.currentTimeMillis());
        dao.e(record);
        notifyChanged();
    }

    /**
     * Unlike save, records go through as they are, and their dirty flag and timestamp are left
     * untouched.
     */
    public void saveAll(List<HabitRecord> records) {
        dao.a(records);
        notifyChanged();
    }

    /**
     * Only the dirty flag is cleared; lastModified keeps its value.
     */
    public void markSynced(HabitRecord habitRecord) {
        habitRecord.setDirty(false);
        dao.e(habitRecord);
        notifyChanged();
    }

    public void fixLocalIds() {
        // Fill in a missing habit_item_local_id from the habit item with the matching server id
        DbInitializer.getDaoSession().getDatabase()
                .execSQL("UPDATE habit_record SET habit_item_local_id = (SELECT _id FROM habit_item hi WHERE hi.server_id = habit_record.habit_item_id) WHERE habit_item_local_id IS NULL");
        // When no habit item has that server id, the subquery yields NULL and the column stays
        // NULL.
        notifyChanged();
    }

    public HabitRecord findByServerId(long serverId) {
        bpv<HabitRecord> queryBuilder = dao.g();
        queryBuilder.a(HabitRecordDao.Properties.ServerId.a(serverId), new bpw[0]);
        List<HabitRecord> records = queryBuilder.c();
        if (records.size() == 0) return null;
        return records.get(0);
    }

    /**
     * Returns the first row the query finds, or null when there is none.
     */
    public HabitRecord findMatching(HabitRecordDto dto) {
        bpv<HabitRecord> matchingBuilder = dao.g();
        matchingBuilder.a(HabitRecordDao.Properties.ServerId.a(dto.id),
                matchingBuilder.c(HabitRecordDao.Properties.IsDirty.a(true),
                        HabitRecordDao.Properties.HabitItemId.a(dto.habit_item_id),
                        HabitRecordDao.Properties.Date.a((Object) dto.date)), new bpw[0]);
        if (matchingBuilder.c().size() == 0) return null;
        return matchingBuilder.c().get(0);
    }

    /**
     * save sets this flag and markSynced clears it.
     */
    public List<HabitRecord> findDirty() {
        bpv<HabitRecord> queryBuilder = dao.g();
        queryBuilder.a(HabitRecordDao.Properties.IsDirty.a(true),
                new bpw[]{HabitRecordDao.Properties.HabitItemId.b()});
        return queryBuilder.c();
    }

    @Override
    public int getTableId() {
        return 6;
    }

}
