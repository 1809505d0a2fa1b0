/*
 * Holds one statistic entry: a type, a date string, four activity totals and the last sync time.
 * It acts as a MeasurementSummary by returning those totals from the summary's getters, and
 * StatisticCache saves it and queries it by type and date.
 */
package unnamed;

import java.io.Serializable;

public class StatisticRecord implements MeasurementSummary, Serializable {

    private Long recordId;
    private int type;
    /**
     * Stored as text; StatisticCache matches and orders records on it as a string.
     */
    private String recordDate;
    /**
     * The four totals have setters but no getters under their own names, so they are read only
     * through the summary getters.
     */
    private Double steps;
    private Double calories;
    private Double distance;
    private Double activeMinutes;

    /**
     * findLastSyncTimeByType reads this from the newest record of a type.
     */
    private Long lastSyncTime;

    public StatisticRecord() {
    }

    public StatisticRecord(Long recordId, int type, String recordDate, Double steps, Double calories, Double distance, Double activeMinutes, Long lastSyncTime) {
        this.recordId = recordId;
        this.type = type;
        this.recordDate = recordDate;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.activeMinutes = activeMinutes;
        this.lastSyncTime = lastSyncTime;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    /**
     * Returns steps through the MeasurementSummary getter. getBodyFat, getWaist and getHip
     * likewise return calories, distance and active minutes.
     */
    @Override
    public Double getWeight() {
        return steps;
    }

    public void setSteps(Double steps) {
        this.steps = steps;
    }

    @Override
    public Double getBodyFat() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    @Override
    public Double getWaist() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @Override
    public Double getHip() {
        return activeMinutes;
    }

    public void setActiveMinutes(Double activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

}
