/*
 * Replaces the category list in a mark-and-sweep pass. touchSyncTime picks a stamp, each save
 * writes a category with that stamp, and deleteStale records the stamp in preferences and deletes
 * every row with a different stamp. The calls have to run in that order, because the stamp lives
 * only in memory.
 */
package unnamed;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.GenieApplication;
import com.elvirix.genie.dao.ShopCategoryDao;

import java.util.List;

// Repository for product categories

public class ShopCategoryStore extends SyncedRepository<ShopCategory> {

    private static ShopCategoryStore instance;

    private final ShopCategoryDao dao;
    /**
     * Starts at 0 until touchSyncTime runs. Saves made before then carry 0, and deleteStale would
     * then keep only rows stamped 0.
     */
    private long lastSyncTime;

    public static ShopCategoryStore getInstance() {
        if (instance == null) {
            instance = new ShopCategoryStore();
        }
        return instance;
    }

    private ShopCategoryStore() {
        dao = DbInitializer.getDaoSession().getShopCategoryDao();
    }

    public ShopCategory findById(Long categoryId) {
        // A null id returns null without querying.
        if (categoryId == null) return null;
        return dao.load(categoryId);
    }

    public void touchSyncTime() {
        lastSyncTime = System.currentTimeMillis();
    }

    public void save(ShopCategory category) {
        // Every category saved in one pass gets the same stamp, whenever it was written.
        category.setSyncTime(lastSyncTime);
        dao.insertOrReplace(category);
        notifyChanged();
    }

    public void deleteStale() {
        // The stamp is stored before the delete. For example, after touchSyncTime gives S and
        // categories A and B are saved with S, a category C left from an earlier pass has a
        // different stamp and is deleted.
        SyncDates.getPrefs(GenieApplication.getAppContext()).edit()
                .putLong("shop_category_last_sync_time", lastSyncTime).apply();

        // Remove categories not touched by the latest sync
        dao.getDatabase().execSQL("DELETE FROM " + dao.getTablename() + " WHERE " + ShopCategoryDao.Properties.SyncTime.columnName + "<>" + lastSyncTime);
    }

    public List<ShopCategory> getAll() {
        QueryBuilder<ShopCategory> queryBuilder = dao.queryBuilder();
        // Sorted by the order field, smallest first.
        queryBuilder.orderAsc(new Property[]{ShopCategoryDao.Properties.Order});
        return queryBuilder.list();
    }

    @Override
    public int getTableId() {
        return 0;
    }
}
