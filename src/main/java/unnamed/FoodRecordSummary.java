/*
 * Serializable holder for a food record's summary fields: ids, times, name, count and sync state.
 * Values come in through the full constructor, and only id has a setter; the no-argument
 * constructor leaves every field null or false.
 */
package unnamed;

import java.io.Serializable;

public class FoodRecordSummary implements Serializable {
    private Long id;
    private Long foodId;
    private Long recordTime;
    private Long lastModified;
    private String name;
    /**
     * Boxed, so it may be null and must be checked before unboxing.
     */
    private Integer count;
    private boolean dirty;
    private Long serverId;

    public FoodRecordSummary() {
    }

    public FoodRecordSummary(Long id, Long foodId, Long recordTime, Long lastModified, String name, Integer count, boolean dirty, Long serverId) {
        this.id = id;
        this.foodId = foodId;
        this.recordTime = recordTime;
        this.lastModified = lastModified;
        this.name = name;
        this.count = count;
        this.dirty = dirty;
        this.serverId = serverId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFoodId() {
        return foodId;
    }

    public Long getRecordTime() {
        return recordTime;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }

    public boolean isDirty() {
        return dirty;
    }

    public Long getServerId() {
        return serverId;
    }
}
