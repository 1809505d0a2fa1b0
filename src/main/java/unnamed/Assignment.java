/*
 * Plain record of an assignment from an expert: start date, expert identity and avatar, free-form
 * info and status, plus the sync fields that AssignmentManager reads and writes. AssignmentManager
 * looks instances up, lists them by week and marks them synced, keying them on serverId, startDate
 * and expertId.
 */
package unnamed;

import java.io.Serializable;

/**
 * 单次运动
 */
public class Assignment implements Syncable, Serializable {
    private Long id;
    /**
     * Kept as text. AssignmentManager.listByDate finds rows by exact string equality with the
     * formatted week-start date, so a value in any other format is not returned by that query.
     */
    private String startDate;
    private Long expertId;
    private String expertName;
    private String expertAvatar;
    private String info;
    private int status;
    /**
     * AssignmentManager.findByDto matches this against the DTO's id.
     */
    private Long serverId;
    /**
     * True while local changes are unsent; AssignmentManager.markSynced clears it before saving.
     */
    private boolean dirty;
    private Long lastModified;

    public Assignment() {
    }

    public Assignment(Long id, String startDate, Long expertId, String expertName, String expertAvatar, String info, int status, Long serverId, boolean dirty, Long lastModified) {
        this.id = id;
        this.startDate = startDate;
        this.expertId = expertId;
        this.expertName = expertName;
        this.expertAvatar = expertAvatar;
        this.info = info;
        this.status = status;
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

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertAvatar() {
        return expertAvatar;
    }

    public void setExpertAvatar(String expertAvatar) {
        this.expertAvatar = expertAvatar;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    @Override
    public int getTableId() {
        // Matches AssignmentManager.getTableId, which serves this entity.
        return 15;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
