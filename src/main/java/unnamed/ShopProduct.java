package unnamed;

import com.elvirix.genie.R;

import java.io.Serializable;

/**
 * Serializable product row. getFirstLine and getLines need a non-null content and throw
 * NullPointerException otherwise.
 */
public class ShopProduct implements Serializable {

    private Long productId;
    private int actionType;
    private Boolean onSale;
    private Long parentId;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String thumbUrl;
    private String unit;
    private String content;
    private String spec;
    private int minBuy;
    private int maxBuy;
    private String category;
    private String tags;
    private String brand;
    /**
     * startTime and endTime are compared with System.currentTimeMillis, so they are in
     * milliseconds. A null endTime means there is no end.
     */
    private long startTime;
    private Long endTime;
    private int sortOrder;
    private int stockStatus;
    private long updateTime;
    private long syncTime; // time of last retrieving list

    public ShopProduct() {
    }

    public ShopProduct(Long productId, int actionType, Boolean onSale, Long parentId, String title, String subtitle, String imageUrl, String thumbUrl, String unit, String content, String spec, int minBuy, int maxBuy, String category, String tags, String brand, long startTime, Long endTime, int sortOrder, int stockStatus, long updateTime, long syncTime) {
        this.productId = productId;
        this.actionType = actionType;
        this.onSale = onSale;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.unit = unit;
        this.content = content;
        this.spec = spec;
        this.minBuy = minBuy;
        this.maxBuy = maxBuy;
        this.category = category;
        this.tags = tags;
        this.brand = brand;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortOrder = sortOrder;
        this.stockStatus = stockStatus;
        this.updateTime = updateTime;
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
    public Boolean isOnSale() {
        return onSale != null && onSale;
    }

    public void setOnSale(Boolean onSale) {
        this.onSale = onSale;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getMinBuy() {
        return minBuy;
    }

    public void setMinBuy(int minBuy) {
        this.minBuy = minBuy;
    }

    public int getMaxBuy() {
        return maxBuy;
    }

    public void setMaxBuy(int maxBuy) {
        this.maxBuy = maxBuy;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Returns the text before the first newline, or the whole content if there is none. For
     * example, "Red\nLarge" gives "Red".
     */
    public String getFirstLine() {
        final int ei = content.indexOf('\n');
        return ei == -1 ? content : content.substring(0, ei);
    }

    /**
     * Returns one element per line. split drops trailing empty strings, so "a\nb\n" gives ["a",
     * "b"] and a content of just "\n" gives an empty array.
     */
    public String[] getLines() {
        if (content.indexOf('\n') == -1) {
            return new String[]{content};
        }
        return content.split("\n");
    }

    /**
     * Values outside 1 to 3 fall through default into case 1, so they show the add-to-cart text.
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
     * Checks run in priority order. A stock status above 10 wins over both time checks, and a
     * not-yet-started product wins over an expired one. Returns 0 when none applies, so test for 0
     * before using the result as a resource.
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
        return 0;
    }

}
