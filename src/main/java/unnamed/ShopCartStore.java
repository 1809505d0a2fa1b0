/*
 * Manages the shopping cart table. addProduct raises the quantity of a product's existing line
 * instead of inserting a second one. It looks the product up in ShopProductCache and refuses
 * parent products and ones carrying a status text. Changes call notifyChanged, and table id 0
 * keeps startSync from contacting the backend.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.ShopCartItemDao;

import java.util.List;

// Repository for shopping cart

public class ShopCartStore extends SyncedRepository<ShopCartItem> {

    private static ShopCartStore instance;

    private final ShopCartItemDao dao;

    public static ShopCartStore getInstance() {
        if (instance == null) {
            instance = new ShopCartStore();
        }
        return instance;
    }

    private ShopCartStore() {
        dao = DbInitializer.getDaoSession().getShopCartItemDao();
    }

    public long countItems() {
        return dao.count();
    }

    public void markDirty(ShopCartItem item) {
        item.setDirty(true);
        item.setUpdatedAt(System.currentTimeMillis());
        // update rewrites an existing row; unlike insertOrReplace, it does not create one.
        dao.update(item);
        notifyChanged();
    }

    public void clearCart() {
        dao.deleteAll();
        notifyChanged();
    }

    public void removeProduct(long productId) {
        ShopCartItem item = findByProductId(productId);
        // A product that is not in the cart is a no-op and sends no notification.
        if (item == null) return;
        dao.delete(item);
        notifyChanged();
    }

    public ShopCartItem findByProductId(long productId) {
        QueryBuilder<ShopCartItem> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ShopCartItemDao.Properties.ProductId.eq(productId));
        List<ShopCartItem> itemList = queryBuilder.list();
        // Takes the first line when several carry the same product id.
        return itemList.size() > 0 ? itemList.get(0) : null;
    }

    public int addProduct(long productId) {
        ShopCartItem itemInCart;
        int qty = 0;

        ShopProductCache cache = ShopProductCache.getInstance();
        ShopProduct product = cache.findById(productId);
        // Returns 0 without touching the cart for a parent product or one whose status text
        // resource is nonzero.
        if (product.isParent() || product.getStatusTextRes() != 0) return qty;

        itemInCart = findByProductId(productId);

        // A new line starts with quantity 1, is marked dirty and timestamped, and the method
        // returns 1. An existing line goes up by one, for example 2 to 3 returning 3. That branch
        // leaves dirty and updatedAt as they were.
        if (itemInCart == null) {
            ShopCartItem item = new ShopCartItem();
            item.setProductId(productId);
            item.setQuantity(1);
            item.setDirty(true);
            item.setUpdatedAt(System.currentTimeMillis());
            this.dao.insert(item);
            qty = item.getQuantity();
        } else {
            itemInCart.setQuantity(itemInCart.getQuantity() + 1);
            this.dao.update(itemInCart);
            qty = itemInCart.getQuantity();
        }

        notifyChanged();
        return qty;
    }

    public List<ShopCartItem> getAll() {
        return dao.loadAll();
    }

    @Override
    public int getTableId() {
        return 0;
    }
}
