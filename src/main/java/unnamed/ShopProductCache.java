package unnamed;

import com.elvirix.genie.dao.ShopProductDao;

import java.util.List;

public class ShopProductCache extends SyncedRepository<ShopProduct> {

    private static ShopProductCache instance;

    private final ShopProductDao productDao;
    /**
     * Stamp for the current sync round, 0 until updateSyncTime first runs. saveProduct copies it
     * into each product and deleteStale removes rows with any other stamp. The order must be
     * updateSyncTime, then save every product, then deleteStale; otherwise rows saved in this
     * round are removed.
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
        return productDao.c(productId);
    }

    public List<ShopProduct> findByCategory(long category) {
        QueryBuilder<ShopProduct> queryBuilder = productDao.g();
        // Category holds newline-separated values, and wrapping both sides in '\n' matches whole
        // entries only. For example, "3\n12" becomes "\n3\n12\n", which matches 12 but not 1 or 2.
        queryBuilder
                .a(new RawCondition("'\n' || " + ShopProductDao.Properties.Category.e + " || '\n' like '%\n" +
                        category + "\n%'"),
                        ShopProductDao.Properties.Status.e(10),
                        ShopProductDao.Properties.Status.d(999),
                        ShopProductDao.Properties.Parent.a())
                .a(ShopProductDao.Properties.Order);
        return queryBuilder.c();
    }

    public List<ShopProduct> findByParent(long parentId) {
        QueryBuilder<ShopProduct> queryBuilder = productDao.g();
        queryBuilder
                .a(ShopProductDao.Properties.Status.e(10),
                        ShopProductDao.Properties.Status.d(999),
                        ShopProductDao.Properties.Parent.a(parentId))
                .a(ShopProductDao.Properties.Order);
        return queryBuilder.c();
    }

    public void updateSyncTime() {
        syncTime = System.currentTimeMillis();
    }

    public void saveProduct(ShopProduct product) {
        product.setSyncTime(syncTime);
        productDao.e(product);
        notifyChanged();
    }

    public void deleteStale() {
        productDao.j().execSQL("DELETE FROM " + productDao.b() + " WHERE " +
                ShopProductDao.Properties.SyncTime.e + "<>" + syncTime);
    }

    @Override
    public int getTableId() {
        return 17;
    }

}
