/*
 * Keeps the local food table in step with sync: it looks foods up by local or server id, adds,
 * edits and deletes them, lists search results and recently used foods, and runs cleanup passes
 * over old rows. A single instance is created lazily and holds the FoodDao from DbInitializer's
 * session, so the database must be set up before the first getInstance call. The add, delete and
 * mark methods call notifyChanged from SyncedRepository. Edits set the dirty flag so listDirty can
 * hand rows to sync, and markSynced clears it. Deletions are logged in DeletedRepository before
 * the row is removed.
 */
package unnamed;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.R;
import com.elvirix.genie.dao.FoodDao;
import com.elvirix.genie.domain.FoodSearchDto;

import java.util.Calendar;
import java.util.List;

public class FoodManager extends SyncedRepository<FoodItem> {
    /**
     * Set once by getInstance and reused after that.
     */
    private static FoodManager instance = null;
    private final FoodDao dao;

    public static FoodManager getInstance() {
        if (instance == null)
            instance = new FoodManager();

        return instance;
    }

    private FoodManager() {
        // Needs DbInitializer to hold a session already; the DAO stays fixed for the life of the
        // instance.
        dao = DbInitializer.getDaoSession().getFoodDao();
    }

    public FoodItem findById(Long id) {
        // A null id returns null without a query; otherwise load returns null when no row has that
        // primary key.
        return id == null ? null : dao.load(id);
    }

    /**
     * Returns the first row whose server id matches, or null for a null id. No ordering is set, so
     * if several rows share a server id the one returned depends on the database's row order.
     */
    public FoodItem findByServerId(Long id) {
        if (id == null) return null;
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        query.where(FoodDao.Properties.ServerId.eq(id));
        List<FoodItem> result = query.list();
        if (result.size() == 0) return null;
        return result.get(0);
    }

    public void deleteFood(FoodItem foodItem) {
        // The deletion is logged before the row is removed; the record and habit managers use the
        // same order.
        DeletedRepository.getInstance().recordDeletion(foodItem);

        dao.delete(foodItem);

        notifyChanged();
    }

    /**
     * Count number of private foods, throw reminder if exceeded
     */
    public void checkMyFoodLimit() throws FreemiumLimitException {
        // count private foods
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        // Counts rows whose IsMyFood is 2, the same value that hasMyFood and migrateServerIds
        // select on.
        query.where(FoodDao.Properties.IsMyFood.eq(2));
        // A count of 49 passes, so the 50th food can be added; a count of 50 throws with the
        // message resource and the limit 50.
        long count = query.count();

        // check limit
        if (count >= 50)
            throw new FreemiumLimitException(R.string.err_limit_private_food_count, 50);
    }

    /**
     * Runs the limit check only when the food reports a pending update; otherwise it inserts
     * without counting. If the check throws, nothing is written. The food is marked dirty before
     * the insert so listDirty picks up the new row, and the new row id is returned.
     */
    public long addMyFood(FoodItem food) throws FreemiumLimitException {
        // check limit
        if (food.isPendingUpdate())
            checkMyFoodLimit();

        // add food
        food.setDirty(true);
        // insert fails if a row with the same primary key already exists, unlike the
        // insertOrReplace used by markSynced.
        long id = dao.insert(food);

        this.notifyChanged();

        return id;
    }

    /**
     * Stamps lastModified with the current wall-clock millis and flags the food dirty. update
     * needs the food to have a stored row id.
     */
    public void markModified(FoodItem food) {
        food.setDirty(true);
        food.setLastModified(System.currentTimeMillis());

        dao.update(food);

        this.notifyChanged();
    }

    /**
     * Clears the dirty flag and writes with insertOrReplace, so a food with no local row yet is
     * inserted instead of failing.
     */
    public void markSynced(FoodItem food) {
        food.setDirty(false);
        dao.insertOrReplace(food);
        this.notifyChanged();
    }

    /**
     * Writes the food with insertOrReplace and returns its row id. It neither changes the dirty
     * flag nor calls notifyChanged.
     */
    public long updateFood(FoodItem localFood, String premiumCode) {
        return dao.insertOrReplace(localFood);
    }

    /**
     * Delegates to FoodRecordManager, which fills in missing local food ids on records from
     * matching server ids.
     */
    public void repairFoodRecordLinks() {
        FoodRecordManager.getInstance().repairLocalIds();
    }

    /**
     * Returns foods with IsMyFood above 0, highest value first. The LazyList loads rows as they
     * are accessed.
     */
    public LazyList<FoodItem> listNonOwnedFoods() {
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        query.where(FoodDao.Properties.IsMyFood.gt(0));
        query.orderDesc(FoodDao.Properties.IsMyFood);
        return query.listLazy();
    }

    public LazyList<FoodItem> listRecentlyUsedFoods() {
        // Text added after greenDAO's SELECT over the food table. A food is kept only if some food
        // record points at it by server id or by local id; rows are ordered by their latest record
        // time, newest first, and capped at 20.
        String sql =
                // this part filters leftover QUERY food items
                " WHERE EXISTS ( SELECT fr.record_time " +
                " FROM food_record fr WHERE fr.food_id = t.server_id OR fr.food_local_id = t._id )" +
                "ORDER BY ( SELECT MAX(fr.record_time) " +
                " FROM food_record fr WHERE fr.food_id = t.server_id OR fr.food_local_id = t._id ) DESC LIMIT 20";
        return dao.queryRawCreate(sql, new Object[0]).listLazy();
    }

    /**
     * A dto with a key returns the foods stamped with the given batch time, in query order;
     * otherwise the query text is matched. For example, the query "green tea" becomes the pattern
     * %green%tea%, so a name or brand of "Green Iced Tea" matches.
     */
    public LazyList<FoodItem> searchFoods(FoodSearchDto dto, long updateTime) {
        LazyList<FoodItem> items;
        if (dto.key != null) {
            // queried by key, sort by query_order
            String sql = "WHERE T.query_batch = ? ORDER BY T.query_order";
            items = dao.queryRawCreate(sql, updateTime).listLazy();
        } else {
            // queried by query, sort by is_my_food, then by query_order
            QueryBuilder<FoodItem> query = dao.queryBuilder();
            // Keeps foods that match the text in name or brand and have IsMyFood above 0, plus any
            // food from the given batch. dto.query must be non-null on this branch.
            query.whereOr(query.and(
                    query.or(FoodDao.Properties.Name.like("%" + dto.query.replace(' ', '%') + "%"),
                    FoodDao.Properties.Brand.like("%" + dto.query.replace(' ', '%') + "%")),
                    FoodDao.Properties.IsMyFood.gt(0)),
                    FoodDao.Properties.QueryBatch.eq(updateTime));
            // Higher IsMyFood values come first, then batch order within each value.
            query.orderDesc(FoodDao.Properties.IsMyFood).orderAsc(FoodDao.Properties.QueryOrder);
            items = query.listLazy();
        }
        return items;
    }

    /**
     * Loads eagerly every food flagged dirty by the add and mark methods.
     */
    public List<FoodItem> listDirty() {
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        query.where(FoodDao.Properties.IsDirty.eq(true));
        return query.list();
    }

    /**
     * Deletes rows with IsMyFood 0 that no food record references by server id and whose batch
     * time is older than three days ago. It does not call notifyChanged.
     */
    public void purgeStaleSearchFoods() {
        String sql = "DELETE FROM food WHERE is_my_food = 0 " +
                "AND NOT EXISTS(SELECT 1 FROM food_record " +
                "WHERE food_record.food_id = food.server_id) " +
                "AND query_batch < ";

        // The cutoff is now minus three calendar days, in millis, appended to the SQL as a number.
        // Run at noon, it removes a batch from noon four days earlier but keeps one from two days
        // earlier.
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DATE, -3);

        DbInitializer.getDaoSession().getDatabase().execSQL(sql + threeDaysAgo.getTimeInMillis());
    }

    // private foods with a server id below 2147483648 get it raised by 2147483648
    public void migrateServerIds() {
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        query.where(FoodDao.Properties.IsMyFood.eq(2),
                FoodDao.Properties.ServerId.lt(2147483648L));
        // listLazyUncached reads rows through an open cursor, so the finally block closes it even
        // if an update throws.
        LazyList<FoodItem> foods = query.listLazyUncached();

        try {
            for (FoodItem food : foods) {
                // For example, server id 17 becomes 2147483665. Ids already at or above 2147483648
                // are not selected, so a second run changes nothing.
                food.setServerId(food.getServerId() + 2147483648L);
                dao.update(food);
            }
        } finally {
            foods.close();
        }
    }

    /**
     * Uses exact equality on brand and name among rows with IsMyFood 2; the limit of 1 is enough
     * because only existence matters.
     */
    public boolean hasMyFood(String brand, String name) {
        QueryBuilder<FoodItem> query = dao.queryBuilder();
        query.where(FoodDao.Properties.Brand.eq(brand),
                FoodDao.Properties.Name.eq(name),
                FoodDao.Properties.IsMyFood.eq(2));
        query.limit(1);
        List<FoodItem> result = query.list();
        return result.size() > 0;
    }

    /**
     * Returns the fixed table id for this repository; FoodRecordManager returns 2.
     */
    @Override public int getTableId() {
        return 1;
    }
}
