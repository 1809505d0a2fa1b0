/*
 * Serializable data holder for a favorite: local id, a type number, the referenced item's id,
 * server id, dirty flag and last-modified time, with table id 10 reported for sync.
 */
package unnamed;

import java.io.Serializable;

public class Favorite implements Syncable, Serializable {

    private Long id;
    /**
     * FavoriteManager uses type 1 for food items and stores the item's server id in itemId.
     */
    private int type;
    private long itemId;
    private Long serverId;
    /**
     * Set on insert by FavoriteManager and cleared by its markSynced; rows with it set are
     * returned by findDirty.
     */
    private boolean dirty;
    private Long lastModified;

    public Favorite() {
    }

    public Favorite(Long id, int type, long itemId, Long serverId, boolean dirty, Long lastModified) {
        this.id = id;
        this.type = type;
        this.itemId = itemId;
        this.serverId = serverId;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public int getTableId() {
        return 10;
    }
}
