/*
 * Gives read-only access to every stored habit through the shared DAO; the class adds no write
 * methods. Its table id is 0, so startSync never starts a backend sync for it.
 */
package unnamed;

import com.elvirix.genie.dao.HabitDao;

import java.util.List;

// Read-only repository for habits

public class HabitStore extends SyncedRepository<HabitItemInput> {

    private static HabitStore instance;

    private final HabitDao dao;

    public static HabitStore getInstance() {
        if (instance == null) {
            instance = new HabitStore();
        }
        return instance;
    }

    private HabitStore() {
        dao = DbInitializer.getDaoSession().getHabitDao();
    }

    public List<HabitItemInput> getAll() {
        return dao.loadAll();
    }

    @Override
    public int getTableId() {
        return 0;
    }

}
