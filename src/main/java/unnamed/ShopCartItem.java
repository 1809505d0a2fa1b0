/*
 * Represents one shopping cart line: a product id, a quantity, a position, and a dirty flag with
 * an update time. Unlike the synced entities, it does not implement Syncable.
 */
package unnamed;

import java.io.Serializable;

public class ShopCartItem implements Serializable {

    private Long id;

    /**
     * Has a getter but no setter, so only the full constructor sets it.
     */
    private int position;

    private long productId;

    /**
     * ShopCartStore.addProduct starts a new line at 1 and adds one for each further add.
     */
    private int quantity;

    /**
     * Set together with updatedAt by ShopCartStore.markDirty and when addProduct creates a line.
     */
    private boolean dirty;

    private Long updatedAt;

    public ShopCartItem() {
    }

    public ShopCartItem(Long id, int position, long productId, int quantity, boolean dirty, Long updatedAt) {
        this.id = id;
        this.position = position;
        this.productId = productId;
        this.quantity = quantity;
        this.dirty = dirty;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
