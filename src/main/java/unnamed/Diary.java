/*
 * Holds one diary entry for a record date, with an emotion value and a note, plus the server id,
 * dirty flag and last update time used for syncing.
 */
package unnamed;

import java.io.Serializable;

public class Diary implements Syncable, Serializable {

    private Long id;
    /**
     * DiaryRepository compares this as text against java.sql.Date strings and parses it with
     * JulianDateUtils, so it must keep that yyyy-mm-dd form.
     */
    private String recordDate;
    /**
     * This stays null until a server id is assigned, and DeletedRepository.recordDeletion skips
     * entries that still have none.
     */
    private Long serverId;
    private Integer emotion;
    private String note;

    private boolean dirty;
    private Long lastUpdate;

    public Diary() {
    }

    public Diary(Long id, String recordDate, Long serverId, Integer emotion, String note, boolean dirty, Long lastUpdate) {
        this.id = id;
        this.recordDate = recordDate;
        this.serverId = serverId;
        this.emotion = emotion;
        this.note = note;
        this.dirty = dirty;
        this.lastUpdate = lastUpdate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Integer getEmotion() {
        return emotion;
    }

    public void setEmotion(Integer emotion) {
        this.emotion = emotion;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public int getTableId() {
        // This is the same code as DiaryRepository.getTableId and the case 7 that purgeRecord maps
        // back to Diary.
        return 7;
    }
}
