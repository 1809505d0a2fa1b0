package unnamed;

import com.elvirix.genie.dao.ShopOrderDao;

import java.util.List;

/**
 * Cache over the order table. Each method that hands an order to orderDao for saving then calls
 * notifyChanged, so listeners see the change.
 */
public class ShopOrderCache extends SyncedRepository<ShopOrder> {

    private static ShopOrderCache instance;

    private final ShopOrderDao orderDao;

    /**
     * Created lazily on the first call and reused after that. DbInitializer must already have a
     * dao session at that point.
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
        if (id == null) return null;
        return orderDao.c(id);
    }

    /**
     * Returns the first match, or null when no order has this serverId.
     */
    public ShopOrder findByServerId(long serverId) {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.g();
        queryBuilder
                .a(ShopOrderDao.Properties.ServerId.a(serverId));
        List<ShopOrder> results = queryBuilder.c();
        return results.size() == 0 ? null : results.get(0);
    }

    /**
     * When nothing matches, a fresh order of the given type is returned with retryCount 0. It has
     * not been handed to orderDao here.
     */
    public ShopOrder getOrCreatePending(int type) {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.g();
        queryBuilder
                .a(ShopOrderDao.Properties.Status.d(100), ShopOrderDao.Properties.Type.a(type));
        queryBuilder
                .a(ShopOrderDao.Properties.Id);
        List<ShopOrder> results = queryBuilder.c();
        ShopOrder order;
        if (results.size() == 0) {
            order = new ShopOrder();
            order.setRetryCount(0);
            order.setType(type);
        } else {
            // ordered by id, the latest is last; the older ones are deleted
            for (int i = 0; i < results.size() - 1; i++) {
                orderDao.f(results.get(i));
            }
            order = results.get(results.size() - 1);
        }
        return order;
    }

    public long markDirty(ShopOrder order) {
        order.setDirty(true);
        long orderRowId = orderDao.e(order);
        notifyChanged();
        return orderRowId;
    }

    public long markClean(ShopOrder order) {
        order.setDirty(false);
        long orderRowId = orderDao.e(order);
        notifyChanged();
        return orderRowId;
    }

    public List<ShopOrder> findDirty() {
        QueryBuilder<ShopOrder> queryBuilder = orderDao.g();
        queryBuilder
                .a(ShopOrderDao.Properties.IsDirty.a(true), ShopOrderDao.Properties.Status.a(100));
        return queryBuilder.c();
    }

    @Override
    public int getTableId() {
        // Table id 18; the other caches use 0, 14 and 17.
        return 18;
    }

}
