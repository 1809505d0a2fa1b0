/*
 * Keeps shop orders in the local database through one shared instance and the DAO from
 * DbInitializer's session. It finds orders by local or server id, returns the newest order below
 * status 100 of a type (or a new one), and saves orders marked dirty or clean, calling
 * notifyChanged after each save.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.ShopOrderDao;

import java.util.List;

public class ShopOrderCache extends SyncedRepository<ShopOrder> {

    private static ShopOrderCache instance;

    private final ShopOrderDao orderDao;

    /**
     * Created lazily on the first call.
     */
    public static ShopOrderCache getInstance() {
        if (instance == null) {
            instance = new ShopOrderCache();
        }
        return instance;
    }

    private ShopOrderCache() {
        orderDao = DbInitializer.getDaoSession().getShopOrderDao();
    }

    public ShopOrder findById(Long id) {
        // A null id returns null without querying.
        if (id == null) return null;
        return orderDao.load(id);
    }

    public ShopOrder findByServerId(long serverId) {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.queryBuilder();
        queryBuilder
                .where(ShopOrderDao.Properties.ServerId.eq(serverId));
        List<ShopOrder> results = queryBuilder.list();
        // If several rows share the serverId, only the first one in the list is returned.
        return results.size() == 0 ? null : results.get(0);
    }

    /**
     * When nothing matches, a fresh order of the given type is returned with status 0. It has
     * not been handed to orderDao here.
     */
    public ShopOrder getOrCreatePending(int type) {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.queryBuilder();
        queryBuilder
                .where(ShopOrderDao.Properties.Status.lt(100), ShopOrderDao.Properties.Type.eq(type));
        queryBuilder
                .orderAsc(ShopOrderDao.Properties.Id);
        List<ShopOrder> results = queryBuilder.list();
        ShopOrder order;
        if (results.size() == 0) {
            order = new ShopOrder();
            order.setStatus(0);
            order.setType(type);
        } else {
            // ordered by id, the latest is last; the older ones are deleted
            for (int i = 0; i < results.size() - 1; i++) {
                orderDao.delete(results.get(i));
            }
            order = results.get(results.size() - 1);
        }
        return order;
    }

    public long markDirty(ShopOrder order) {
        order.setDirty(true);
        // insertOrReplace returns the row id, which is handed back to the caller. An order with a
        // null id is added as a new row.
        long orderRowId = orderDao.insertOrReplace(order);
        notifyChanged();
        return orderRowId;
    }

    public long markClean(ShopOrder order) {
        order.setDirty(false);
        long orderRowId = orderDao.insertOrReplace(order);
        notifyChanged();
        return orderRowId;
    }

    public List<ShopOrder> findDirty() {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.queryBuilder();
        queryBuilder
                .where(ShopOrderDao.Properties.IsDirty.eq(true), ShopOrderDao.Properties.Status.eq(100));
        return queryBuilder.list();
    }

    @Override
    public int getTableId() {
        return 18;
    }

}
