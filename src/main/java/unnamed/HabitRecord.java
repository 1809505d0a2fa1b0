/*
 * One day's value for a habit, keyed by a date string. It links to its habit by both local and
 * server id and is synced through Syncable. HabitItem's per-day queries read records by the
 * habit's local id and the date.
 */
package unnamed;

import java.io.Serializable;

public class HabitRecord implements Syncable, Serializable {
    private Long id;
    /**
     * Has no setter, so only the constructors set it.
     */
    private Long habitItemLocalId;
    private Long habitItemServerId;
    private Long serverId;

    /**
     * YYYY-MM-DD; HabitItem.getRecordOnDate matches on it exactly.
     */
    private String date;
    /**
     * Read as the day's value; HabitItem counts a missing record as 0.
     */
    private int value;
    private boolean dirty;
    private Long lastModified;

    public HabitRecord(Long id, Long habitItemLocalId, Long habitItemServerId, Long serverId, String date, int value,
            boolean dirty, Long lastModified) {
        this.id = id;
        this.habitItemLocalId = habitItemLocalId;
        this.habitItemServerId = habitItemServerId;
        this.serverId = serverId;
        this.date = date;
        this.value = value;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }

    public HabitRecord() {
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public Long getHabitItemLocalId() {
        return this.habitItemLocalId;
    }

    public void setHabitItemServerId(Long serverId) {
        this.habitItemServerId = serverId;
    }

    public Long getHabitItemServerId() {
        return this.habitItemServerId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    @Override public Long getServerId() {
        return this.serverId;
    }


    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }


    public String getDate() {
        return this.date;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public int getValue() {
        return this.value;
    }


    public void setValue(int value) {
        this.value = value;
    }


    public boolean isDirty() {
        return this.dirty;
    }


    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    public Long getLastModified() {
        return this.lastModified;
    }

    /**
     * Table id for habit records; habit items use 5.
     */
    @Override public int getTableId() {
        return 6;
    }

    /**
     * Copies the item's local id and getServerId() value, so the item should be stored first to
     * have a non-null id. The record starts dirty, and date and value must be set separately.
     */
    public HabitRecord(HabitItem habitItem) {
        this.habitItemLocalId = habitItem.getId();
        this.habitItemServerId = habitItem.getServerId();
        this.dirty = true;
    }

}
