/*
 * Describes one exercise and estimates its energy cost. calculateCalories and getIntensityLevel
 * use decaMet when it is set. Otherwise they fall back to calorieFactor and baseCalorie, which
 * must then both be non-null, with baseCalorie non-zero. The dirty, lastModified, updatedTime and
 * syncStatus fields carry its sync state.
 */
package unnamed;

import java.io.Serializable;

public class Exercise implements Syncable, Serializable {

    /**
     * These are the intensity bands on the decaMet scale: below 30 is level 1, 30 to 60 inclusive
     * is level 2, and above 60 is level 3.
     */
    private static final int MET_LOW_THRESHOLD = 30;
    private static final int MET_MEDIUM_THRESHOLD = 60;
    /**
     * This scale factor is applied in calculateCalories and divided out in getIntensityLevel's
     * fallback.
     */
    private static final int MET_MULTIPLE = 175;

    private Long id;
    private Long serverId;
    private String name;
    private String description;
    private String category;
    private int type;
    private boolean myExercise;

    private Integer baseCalorie;
    private Integer calorieFactor;
    private Integer decaMet;

    private String photo;
    private Integer sortOrder;
    private Long createdTime;

    private boolean dirty;
    private Long lastModified;
    private Long updatedTime;
    private Integer syncStatus;

    public Exercise() {
    }

    public Exercise(Long id, Long serverId, String name, String description, String category,
                    int type, boolean myExercise, Integer baseCalorie, Integer calorieFactor, Integer decaMet, String photo,
                    Integer sortOrder, Long createdTime, boolean dirty, Long lastModified, Long updatedTime, Integer syncStatus) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.description = description;
        this.category = category;
        this.type = type;
        this.myExercise = myExercise;
        this.baseCalorie = baseCalorie;
        this.calorieFactor = calorieFactor;
        this.decaMet = decaMet;
        this.photo = photo;
        this.sortOrder = sortOrder;
        this.createdTime = createdTime;
        this.dirty = dirty;
        this.lastModified = lastModified;
        this.updatedTime = updatedTime;
        this.syncStatus = syncStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMyExercise() {
        return myExercise;
    }

    public void setMyExercise(boolean myExercise) {
        this.myExercise = myExercise;
    }

    public Integer getBaseCalorie() {
        return baseCalorie;
    }

    public void setBaseCalorie(Integer baseCalorie) {
        this.baseCalorie = baseCalorie;
    }

    public Integer getCalorieFactor() {
        return calorieFactor;
    }

    public void setCalorieFactor(Integer calorieFactor) {
        this.calorieFactor = calorieFactor;
    }

    public Integer getDecaMet() {
        return decaMet;
    }

    public void setDecaMet(Integer decaMet) {
        this.decaMet = decaMet;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Long getCreatedTime() {
        return createdTime;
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

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    @Override
    public int getTableId() {
        return 3;
    }

    public int calculateCalories(int duration, int weight) {
        // Casting duration to long makes the whole product long, so large inputs do not overflow
        // int. Example: decaMet 80, duration 30 and weight 70 give 80*30*70*175 = 29,400,000, plus
        // 500,000 = 29,900,000, divided by 1,000,000 = 29.
        if (decaMet != null) {
            // met x duration x weight x multiple / 1000000, rounded
            return (int) ((500000 + decaMet * (long) duration * weight * MET_MULTIPLE) / 1000000);
        } else {
            // This branch uses int arithmetic and truncates: calorieFactor 300, duration 20 and
            // baseCalorie 60 give 6000 / 60 = 100. A null field throws NullPointerException on
            // unboxing, and baseCalorie 0 throws ArithmeticException.
            return calorieFactor * duration / baseCalorie;
        }
    }

    /**
     * Examples with decaMet set: 25 gives 1, 45 gives 2, 60 still gives 2 and 61 gives 3. Without
     * decaMet, a duration of 0 throws ArithmeticException.
     */
    public int getIntensityLevel(int duration) {
        // The fallback estimate divides by duration, so the same exercise can land in different
        // levels at different durations, while a set decaMet ignores duration.
        int metValue = decaMet != null
                ? decaMet
                : (calorieFactor * 1000000 - 500000) / MET_MULTIPLE / duration / baseCalorie;
        if (metValue < MET_LOW_THRESHOLD) {
            return 1;
        } else if (metValue >= MET_LOW_THRESHOLD && metValue <= MET_MEDIUM_THRESHOLD) {
            return 2;
        } else {
            return 3;
        }
    }
}
