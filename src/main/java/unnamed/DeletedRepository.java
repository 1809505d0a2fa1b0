/*
 * Stores and applies deletion markers. recordDeletion turns an entity that has a server id into a
 * DeletedRecord holding that id and its table code. purgeRecord deletes that server id's rows from
 * the matching table with raw SQL, and deleteRecord removes the marker itself. Each write calls
 * notifyChanged. The single instance is made on the first getInstance call and takes its DAO from
 * the session available at that moment.
 */
package unnamed;

import android.util.Log;

import com.elvirix.genie.dao.DeletedDao;

import java.util.List;

public class DeletedRepository extends SyncedRepository<DeletedRecord> {

    private static DeletedRepository instance;
    private final DeletedDao deletedDao;

    public static DeletedRepository getInstance() {
        if (instance == null) {
            instance = new DeletedRepository();
        }
        return instance;
    }

    private DeletedRepository() {
        deletedDao = DbInitializer.getDaoSession().getDeletedDao();
    }

    @Override
    public int getTableId() {
        // purgeRecord has no case for 11, so a marker for this table is never purged as a target.
        return 11;
    }

    public void deleteRecord(DeletedRecord record) {
        deletedDao.delete(record);
        notifyChanged();
    }

    /**
     * Entities whose getServerId() is null are skipped: nothing is stored and no change is
     * signalled.
     */
    public void recordDeletion(Syncable record) {
        if (record.getServerId() != null) {
            DeletedRecord deletedRecord = new DeletedRecord();
            deletedRecord.setServerId(record.getServerId());
            deletedRecord.setTableType(record.getTableId());
            deletedDao.insert(deletedRecord);
            notifyChanged();
        }
    }

    /**
     * Only tableType codes 1 to 7 and 10 are accepted; 8, 9 and any other code only log and
     * return, without touching the database or calling notifyChanged. The marker stays in place
     * either way, and callers remove it with deleteRecord.
     */
    public void purgeRecord(DeletedRecord record) {
        Class<?> clazz;
        // table type -> entity class whose table holds the row
        switch (record.getTableType()) {
            case 1:
                clazz  = FoodItem.class;
                break;
            case 2:
                clazz = FoodRecord.class;
                break;
            case 3:
                clazz = Exercise.class;
                break;
            case 4:
                clazz = ExerciseRecord.class;
                break;
            case 5:
                clazz = HabitItem.class;
                break;
            case 6:
                clazz = HabitRecord.class;
                break;
            case 7:
                clazz = Diary.class;
                break;
            case 10:
                clazz = Favorite.class;
                break;
            default:
                Log.e("DeletedRepo", "incorrect table (" + record.getTableType() + ")");
                return;
        }
        // Example: tableType 7 with serverId 42 runs a DELETE on the table registered for Diary
        // with WHERE server_id = 42, so every row with that server id is removed.
        String query = "DELETE FROM " + DbInitializer.getDaoSession().getDao(clazz).getTablename()
                + " WHERE server_id = " + record.getServerId();
        DbInitializer.getDaoSession().getDatabase().execSQL(query);
        notifyChanged();
    }

    /**
     * Returns all stored deletion records.
     */
    public List<DeletedRecord> getDeletedRecords() {
        return deletedDao.loadAll();
    }

}
