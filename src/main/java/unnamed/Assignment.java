package unnamed;

import java.io.Serializable;

/**
 * 单次运动
 */
public class Assignment implements Syncable, Serializable {
    private Long id;
    private String startDate;
    private Long expertId;
    private String name;
    private String description;
    private String note;
    private int quantity;
    private Long serverId;
    /**
     * Set to true for local edits that still need uploading, and cleared by
     * AssignmentManager.markSynced.
     */
    private boolean dirty;
    private Long updatedAt;

    public Assignment() {
    }

    public Assignment(Long id, String startDate, Long expertId, String name, String description, String note, int quantity, Long serverId, boolean dirty, Long updatedAt) {
        this.id = id;
        this.startDate = startDate;
        this.expertId = expertId;
        this.name = name;
        this.description = description;
        this.note = note;
        this.quantity = quantity;
        this.serverId = serverId;
        this.dirty = dirty;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Long getExpertId() {
        return expertId;
    }

    public void setExpertId(Long expertId) {
        this.expertId = expertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The sync time reported here is the serverId field, not updatedAt.
     */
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

    /**
     * 15 matches AssignmentManager.getTableId, which keeps records of this type and table paired.
     */
    @Override
    public int getTableId() {
        return 15;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
