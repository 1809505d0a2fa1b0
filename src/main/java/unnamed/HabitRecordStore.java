/*
 * Keeps habit records in the local database through one shared DAO and calls notifyChanged after
 * each write. save marks a record dirty and stamps its modification time, markSynced clears the
 * flag, and findDirty lists the dirty rows for the next sync. delete logs the record with
 * DeletedRepository before the row is removed. findMatching pairs a server DTO with a local row,
 * either by server id or by a dirty row with the same habit item id and date.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.HabitRecordDao;
import com.elvirix.genie.domain.HabitRecordDto;

import java.util.List;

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

    public void delete(HabitRecord record) {
        // The deletion is logged first, while the record's row still exists in the table.
        DeletedRepository.getInstance().recordDeletion(record);
        dao.delete(record);
        notifyChanged();
    }

    public void save(HabitRecord record) {
        // The dirty flag together with the timestamp is what puts the record into findDirty's
        // results.
        record.setDirty(true);
        record.setLastModified(System.currentTimeMillis());
        dao.insertOrReplace(record);
        notifyChanged();
    }

    public void saveAll(List<HabitRecord> records) {
        // Unlike save, this leaves each record's dirty flag and lastModified as the caller set
        // them. It writes every row in one transaction and notifies only once for the whole list.
        dao.insertOrReplaceInTx(records);
        notifyChanged();
    }

    public void markSynced(HabitRecord habitRecord) {
        // Clearing the flag drops the record from findDirty's results.
        habitRecord.setDirty(false);
        dao.insertOrReplace(habitRecord);
        notifyChanged();
    }

    public void fixLocalIds() {
        // Fill in a missing habit_item_local_id from the habit item with the matching server id
        DbInitializer.getDaoSession().getDatabase()
                .execSQL("UPDATE habit_record SET habit_item_local_id = (SELECT _id FROM habit_item hi WHERE hi.server_id = habit_record.habit_item_id) WHERE habit_item_local_id IS NULL");
        // The update is a single SQL statement. A row whose habit_item_id matches no
        // habit_item.server_id gets NULL from the subquery, so it stays unlinked and is tried
        // again on the next call.
        notifyChanged();
    }

    public HabitRecord findByServerId(long serverId) {
        QueryBuilder<HabitRecord> queryBuilder = dao.queryBuilder();
        queryBuilder.where(HabitRecordDao.Properties.ServerId.eq(serverId));
        List<HabitRecord> records = queryBuilder.list();
        // An empty result gives null. When several rows share a server id, the first one returned
        // is used.
        if (records.size() == 0) return null;
        return records.get(0);
    }

    public HabitRecord findMatching(HabitRecordDto dto) {
        QueryBuilder<HabitRecord> matchingBuilder = dao.queryBuilder();
        // Matches either the row already linked to dto.id, or a still-dirty local row for the same
        // habit item id and date.
        matchingBuilder.whereOr(HabitRecordDao.Properties.ServerId.eq(dto.id),
                matchingBuilder.and(HabitRecordDao.Properties.IsDirty.eq(true),
                        HabitRecordDao.Properties.HabitItemId.eq(dto.habit_item_id),
                        HabitRecordDao.Properties.Date.eq(dto.date)));
        // The query runs twice, once for the size check and once to fetch the row.
        if (matchingBuilder.list().size() == 0) return null;
        return matchingBuilder.list().get(0);
    }

    public List<HabitRecord> findDirty() {
        QueryBuilder<HabitRecord> queryBuilder = dao.queryBuilder();
        // Dirty rows with a null HabitItemId are left out.
        queryBuilder.where(HabitRecordDao.Properties.IsDirty.eq(true),
                HabitRecordDao.Properties.HabitItemId.isNotNull());
        return queryBuilder.list();
    }

    @Override
    public int getTableId() {
        // A nonzero id, so startSync launches the backend sync for this table.
        return 6;
    }

}
