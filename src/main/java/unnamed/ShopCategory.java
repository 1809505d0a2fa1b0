/*
 * Holds one product category with its name, its sort order, and the stamp of the sync pass that
 * last wrote it. ShopCategoryStore sorts categories by order and deletes those whose stamp differs
 * from the latest pass.
 */
package unnamed;

import java.io.Serializable;

public class ShopCategory implements Serializable {

    private Long id;

    private String name;

    private int order;

    /**
     * ShopCategoryStore.save copies its lastSyncTime here, not the clock time of the save.
     */
    private long syncTime;

    public ShopCategory() {
    }

    public ShopCategory(Long id, String name, int order, long syncTime) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.syncTime = syncTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

}
