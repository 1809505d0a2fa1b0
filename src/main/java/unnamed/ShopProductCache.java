/*
 * Stores shop products through one shared instance and its DAO, and lists them by category or by
 * parent. The expected order of calls is updateSyncTime, then saveProduct for each product
 * received, then deleteStale to drop every row not saved in that pass. Each write calls
 * notifyChanged.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.elvirix.genie.dao.ShopProductDao;

import java.util.List;

public class ShopProductCache extends SyncedRepository<ShopProduct> {

    private static ShopProductCache instance;

    private final ShopProductDao productDao;
    /**
     * Stays 0 until updateSyncTime is called, so products saved before that carry 0.
     */
    private long syncTime;

    public static ShopProductCache getInstance() {
        if (instance == null) {
            instance = new ShopProductCache();
        }
        return instance;
    }

    private ShopProductCache() {
        productDao = DbInitializer.getDaoSession().getShopProductDao();
    }

    public ShopProduct findById(Long productId) {
        if (productId == null) return null;
        return productDao.load(productId);
    }

    public List<ShopProduct> findByCategory(long category) {
        QueryBuilder<ShopProduct> queryBuilder = productDao.queryBuilder();
        // Wrapping the column in newlines on both sides lets one LIKE pattern match a whole line
        // anywhere, including the first and the last. Only top-level rows with Status from 10 to
        // 998 are returned.
        queryBuilder
                .where(new WhereCondition.StringCondition("'\n' || " + ShopProductDao.Properties.Category.columnName + " || '\n' like '%\n" +
                        category + "\n%'"),
                        ShopProductDao.Properties.Status.ge(10),
                        ShopProductDao.Properties.Status.lt(999),
                        ShopProductDao.Properties.Parent.isNull())
                .orderAsc(ShopProductDao.Properties.Order);
        return queryBuilder.list();
    }

    /**
     * Uses the same Status window as findByCategory, but returns the children of parentId instead
     * of top-level rows.
     */
    public List<ShopProduct> findByParent(long parentId) {
        QueryBuilder<ShopProduct> queryBuilder = productDao.queryBuilder();
        queryBuilder
                .where(ShopProductDao.Properties.Status.ge(10),
                        ShopProductDao.Properties.Status.lt(999),
                        ShopProductDao.Properties.Parent.eq(parentId))
                .orderAsc(ShopProductDao.Properties.Order);
        return queryBuilder.list();
    }

    public void updateSyncTime() {
        syncTime = System.currentTimeMillis();
    }

    public void saveProduct(ShopProduct product) {
        product.setSyncTime(syncTime);
        productDao.insertOrReplace(product);
        notifyChanged();
    }

    /**
     * Any row whose syncTime differs from the current value, such as one left from an older pass,
     * is deleted in one transaction.
     */
    public void deleteStale() {
        List<ShopProduct> stale = productDao.queryBuilder()
                .where(ShopProductDao.Properties.SyncTime.notEq(syncTime)).list();
        productDao.deleteInTx(stale);
        notifyChanged();
    }

    @Override
    public int getTableId() {
        return 17;
    }

}
