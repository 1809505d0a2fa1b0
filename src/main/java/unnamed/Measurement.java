/*
 * Holds one date's body measurements as a database entity that the sync code can track. It carries
 * a local id, a server id once one is known, a dirty flag and a sync stamp. Every metric is a
 * boxed type, so null can mean "not recorded". MeasurementStore's summaries depend on that when
 * they take each metric from the newest row that has it. The class reports table id 8 and exposes
 * the basic fields through MeasurementSummary.
 */
package unnamed;

import java.io.Serializable;

public class Measurement implements MeasurementSummary, Syncable, Serializable {

    private Long id;

    /**
     * Kept as text. MeasurementStore compares and sorts it as a string against java.sql.Date
     * output of the form yyyy-MM-dd, so stored values need that same form for range checks and
     * ordering to hold.
     */
    private String recordDate;

    /**
     * Null until the row is linked to a backend record. MeasurementStore.findMatching treats a
     * null here as "not yet uploaded".
     */
    private Long serverId;

    /**
     * Each metric field may be null when it was not measured on this date, and summaries skip
     * nulls field by field.
     */
    private Double weight;

    private Double bodyFat;

    private Double waist;

    private Double hip;

    private Double bmi;

    private Double dailyCalorie;

    private Double muscleMass;

    private Double boneMass;

    private Double visceralFat;

    private Double bodyWater;

    /**
     * The only integer metric; every other value is a Double.
     */
    private Integer metabolicAge;

    /**
     * MeasurementStore.saveDirty sets it and saveSynced clears it. findDirty returns the rows
     * where it is true.
     */
    private boolean dirty;

    private Long syncStamp;

    public Measurement() {
    }

    /**
     * Takes every field in declaration order.
     */
    public Measurement(Long id, String recordDate, Long serverId, Double weight, Double bodyFat, Double waist, Double hip,
                       Double bmi, Double dailyCalorie, Double muscleMass, Double boneMass, Double visceralFat, Double bodyWater,
                       Integer metabolicAge, boolean dirty, Long syncStamp) {
        this.id = id;
        this.recordDate = recordDate;
        this.serverId = serverId;
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.waist = waist;
        this.hip = hip;
        this.bmi = bmi;
        this.dailyCalorie = dailyCalorie;
        this.muscleMass = muscleMass;
        this.boneMass = boneMass;
        this.visceralFat = visceralFat;
        this.bodyWater = bodyWater;
        this.metabolicAge = metabolicAge;
        this.dirty = dirty;
        this.syncStamp = syncStamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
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

    @Override
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @Override
    public Double getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(Double bodyFat) {
        this.bodyFat = bodyFat;
    }

    @Override
    public Double getWaist() {
        return waist;
    }

    public void setWaist(Double waist) {
        this.waist = waist;
    }

    @Override
    public Double getHip() {
        return hip;
    }

    public void setHip(Double hip) {
        this.hip = hip;
    }

    public Double getBmi() {
        return bmi;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    public Double getDailyCalorie() {
        return dailyCalorie;
    }

    public void setDailyCalorie(Double dailyCalorie) {
        this.dailyCalorie = dailyCalorie;
    }

    public Double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(Double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public Double getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(Double boneMass) {
        this.boneMass = boneMass;
    }

    public Double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(Double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public Double getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(Double bodyWater) {
        this.bodyWater = bodyWater;
    }

    public Integer getMetabolicAge() {
        return metabolicAge;
    }

    public void setMetabolicAge(Integer metabolicAge) {
        this.metabolicAge = metabolicAge;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getSyncStamp() {
        return syncStamp;
    }

    public void setSyncStamp(Long syncStamp) {
        this.syncStamp = syncStamp;
    }

    @Override
    public int getTableId() {
        // The same id that MeasurementStore reports, so both point at the same backend table.
        return 8;
    }

}
