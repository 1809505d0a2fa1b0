/*
 * Holds one shop product row plus helpers that turn its values into display resources.
 * getActionTextRes maps actionType to a button label, and getStatusTextRes picks a stock or
 * time-window notice by comparing stockStatus, startTime and endTime with the current clock.
 * getFirstLine and getLines split the newline-separated photos text. ShopProductCache queries
 * these rows by category and by parent and stamps syncTime when saving them.
 */
package unnamed;

import com.elvirix.genie.R;

import java.io.Serializable;

/**
 * Serializable product row. getFirstLine and getLines need non-null photos and throw
 * NullPointerException otherwise.
 */
public class ShopProduct implements Serializable {

    private Long productId;
    private int actionType;
    private Boolean parent;
    private Long parentId;
    private String flavorName;
    private String name;
    /**
     * Holds newline-separated category ids. ShopProductCache.findByCategory matches one whole
     * line, so 12 matches "3\n12" but not "123".
     */
    private String category;
    private String desc;
    private String spec;
    /**
     * One entry per line, read by getFirstLine and getLines.
     */
    private String photos;
    private String priceText;
    private int price;
    private int msrp;
    private String payShips;
    private String shipDesc;
    private String shipDate;
    /**
     * Compared with System.currentTimeMillis() in getStatusTextRes, so it is in epoch
     * milliseconds.
     */
    private long startTime;
    /**
     * Null means no end time, so it never yields the expired notice.
     */
    private Long endTime;
    private int sortOrder;
    /**
     * Any value above 10 makes getStatusTextRes report out of stock, ahead of the time checks.
     */
    private int stockStatus;
    private long lastModified;
    /**
     * ShopProductCache.saveProduct overwrites this with the cache's current sync time, and
     * deleteStale removes rows whose value differs from it.
     */
    private long syncTime; // time of last retrieving list

    public ShopProduct() {
    }

    /**
     * Takes every field in declaration order. The parameters are positional, so adjacent ones of
     * the same type, such as price and msrp, swap silently if passed in the wrong order.
     */
    public ShopProduct(Long productId, int actionType, Boolean parent, Long parentId, String flavorName, String name, String category, String desc, String spec, String photos, String priceText, int price, int msrp, String payShips, String shipDesc, String shipDate, long startTime, Long endTime, int sortOrder, int stockStatus, long lastModified, long syncTime) {
        this.productId = productId;
        this.actionType = actionType;
        this.parent = parent;
        this.parentId = parentId;
        this.flavorName = flavorName;
        this.name = name;
        this.category = category;
        this.desc = desc;
        this.spec = spec;
        this.photos = photos;
        this.priceText = priceText;
        this.price = price;
        this.msrp = msrp;
        this.payShips = payShips;
        this.shipDesc = shipDesc;
        this.shipDate = shipDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortOrder = sortOrder;
        this.stockStatus = stockStatus;
        this.lastModified = lastModified;
        this.syncTime = syncTime;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * A product the server did not mark (a null column) reads as false, so callers can test it.
     */
    public Boolean isParent() {
        return parent != null && parent;
    }

    public void setParent(Boolean parent) {
        this.parent = parent;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getFlavorName() {
        return flavorName;
    }

    public void setFlavorName(String flavorName) {
        this.flavorName = flavorName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMsrp() {
        return msrp;
    }

    public void setMsrp(int msrp) {
        this.msrp = msrp;
    }


    public String getPayShips() {
        return payShips;
    }

    public void setPayShips(String payShips) {
        this.payShips = payShips;
    }

    public String getShipDesc() {
        return shipDesc;
    }

    public void setShipDesc(String shipDesc) {
        this.shipDesc = shipDesc;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Returns the text before the first newline, or the whole text if there is none. For
     * example, "Red\nLarge" gives "Red".
     */
    public String getFirstLine() {
        final int ei = photos.indexOf('\n');
        return ei == -1 ? photos : photos.substring(0, ei);
    }

    /**
     * Returns one element per line. split drops trailing empty strings, so "a\nb\n" gives ["a",
     * "b"] and photos of just "\n" give an empty array.
     */
    public String[] getLines() {
        if (photos.indexOf('\n') == -1) {
            return new String[]{photos};
        }
        return photos.split("\n");
    }

    /**
     * Any actionType other than 2 or 3, including 0 on a new product, falls through default into
     * case 1 and gets the add-to-cart label.
     */
    public int getActionTextRes() {
        switch (actionType) {
            default:
            case 1:
                return R.string.txt_product_add_to_cart;
            case 2:
                return R.string.txt_product_direct_checkout;
            case 3:
                return R.string.txt_product_group_buying;
        }
    }

    /**
     * Runs its checks in order and returns the first hit: stock above 10, then a start in the
     * future, then an end in the past. For example, stockStatus 20 with an expired endTime still
     * gives out of stock. The clock is read separately for each time check.
     */
    public int getStatusTextRes() {
        if (stockStatus > 10) {
            return R.string.txt_product_out_of_stock;
        }
        if (startTime > System.currentTimeMillis()) {
            return R.string.txt_product_start_time_count_down;
        }
        if (endTime != null && endTime < System.currentTimeMillis()) {
            return R.string.txt_product_end_time_expired;
        }
        // 0 is not a valid resource id and means no notice applies, so callers must test for it
        // before using the result.
        return 0;
    }

}
