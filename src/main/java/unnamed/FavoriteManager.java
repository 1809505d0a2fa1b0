/*
 * Manages favorites in a lazily created single instance. Adding or removing a food favorite also
 * updates the linked FoodItem's pending state and passes the item to FoodManager.markSynced. New
 * rows are inserted dirty, deletions go through DeletedRepository, and writes call notifyChanged.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.R;
import com.elvirix.genie.dao.FavoriteDao;

import java.util.List;

/**
 * Singleton repository for favorites. Type 1 rows point at food items through the item's
 * getServerId value.
 */
public class FavoriteManager extends SyncedRepository<Favorite> {

    private static FavoriteManager instance;

    public static FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }

        return instance;
    }

    @Override
    public int getTableId() {
        return 10;
    }

    private final FavoriteDao favoriteDao;

    private FavoriteManager() {
        favoriteDao = DbInitializer.getDaoSession().getFavoriteDao();
    }

    public Favorite findByItemId(long itemId) {
        QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
        // Matches itemId across all types and returns the first row, or null.
        qb.where(FavoriteDao.Properties.ItemId.eq(itemId));
        final List<Favorite> list = qb.list();
        return list.size() == 0 ? null : list.get(0);
    }

    public Favorite findByServerId(long serverId) {
        QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
        qb.where(FavoriteDao.Properties.ServerId.eq(serverId));
        final List<Favorite> list = qb.list();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Returns -1 without storing anything when getServerId is null. Returns the existing
     * favorite's id for a duplicate, otherwise the new row's id.
     */
    public long addFavorite(FoodItem item) throws FreemiumLimitException {
        long id;
        if (item.getServerId() == null) {
            id = -1;
        } else {
            // type 1 marks a favorite food item
            QueryBuilder<Favorite> qb1 = favoriteDao.queryBuilder();
            qb1.where(FavoriteDao.Properties.Type.eq(1));
            // The limit is checked before the duplicate lookup, so with 100 type-1 rows, adding an
            // item already favorited throws instead of returning its id.
            if (qb1.count() >= 100) {
                throw new FreemiumLimitException(R.string.err_limit_favorite_food_count, 100);
            }

            QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
            qb.where(FavoriteDao.Properties.Type.eq(1), FavoriteDao.Properties.ItemId.eq(item.getServerId()));
            final List<Favorite> list = qb.list();
            if (list.size() > 0) {
                id = list.get(0).getId();
            } else {
                // The item is marked pending insert and stored through FoodManager before the
                // favorite row is inserted.
                item.markPendingInsert();
                FoodManager.getInstance().markSynced(item);

                Favorite favorite = new Favorite();
                favorite.setType(1);
                favorite.setItemId(item.getServerId());
                // insertFavoriteWithId already calls notifyChanged, so this path notifies twice.
                id = insertFavoriteWithId(favorite);
                notifyChanged();
            }
        }

        return id;
    }

    public void removeFavorite(FoodItem item) {
        if (item.getServerId() != null) {
            // limit(1) with unique yields at most one row, or null when no favorite of type 1
            // points at this item.
            Favorite favorite = favoriteDao.queryBuilder().where(FavoriteDao.Properties.Type.eq(1), FavoriteDao.Properties.ItemId.eq(item.getServerId())).limit(1).unique();

            if (favorite != null) {
                deleteFavorite(favorite);
            }
        }
        // Runs even when the item has no server id or no favorite was found, so the item's pending
        // state is cleared and stored in every case.
        item.clearPending();
        FoodManager.getInstance().markSynced(item);
        notifyChanged();
    }

    public void deleteFavorite(Favorite favorite) {
        // Recording comes first, so if it throws, the row is kept.
        DeletedRepository.getInstance().recordDeletion(favorite);
        favoriteDao.delete(favorite);
        notifyChanged();
    }

    private long insertFavoriteWithId(Favorite favorite) {
        favorite.setDirty(true);
        // insert returns the new row's id, which addFavorite hands back to its caller.
        long id = favoriteDao.insert(favorite);
        notifyChanged();
        return id;
    }

    public void markSynced(Favorite favorite) {
        // Clearing dirty drops the row from findDirty.
        favorite.setDirty(false);
        // A pulled favorite not stored yet is a new row; pushed ones are already stored.
        favoriteDao.insertOrReplace(favorite);
        notifyChanged();
    }

    public List<Favorite> findDirty() {
        QueryBuilder<Favorite> qb = favoriteDao.queryBuilder();
        qb.where(FavoriteDao.Properties.IsDirty.eq(true));
        return qb.list();
    }
}
