/*
 * Serializable food entity holding nutrients, serving and container sizes, sync fields and
 * search-order fields. Besides its accessors, it converts an amount in a given unit into
 * servingUnit and into calories. It also keeps a three-value pending state: markPendingInsert,
 * markPendingUpdate and clearPending set it, and the is-methods read it. FavoriteManager sets that
 * state before handing the item to FoodManager.markSynced.
 */
package unnamed;

import java.io.Serializable;

public class FoodItem implements Syncable, Serializable {

    private Long id;
    private Long serverId;
    private String name;
    private String tags;
    private String brand;
    private int type;
    // 0: none, 1: pending insert, 2: pending update
    private int syncState;
    /**
     * Calories per servingSize of servingUnit, since toCalorie divides the scaled amount by
     * servingSize.
     */
    private int calorie;
    private Double totalFat;
    private Double saturatedFat;
    private Double transFat;
    private Double sodium;
    private Double carbs;
    private Double fiber;
    private Double sugar;
    private Double protein;
    private double servingSize;
    private String servingUnit;
    /**
     * Measured in servingUnit, since scaleAmount multiplies a container count by it to get that
     * unit.
     */
    private double containerSize;
    private String photo;
    private String source;
    private Integer ranking;
    private Long createdTime;
    private boolean dirty;
    private Long lastModified;
    private Long queryBatch;
    private Integer queryOrder;

    public FoodItem() {
    }

    public FoodItem(Long id, Long serverId, String name, String tags, String brand, int type, int syncState, int calorie, Double totalFat, Double saturatedFat, Double transFat, Double sodium, Double carbs, Double fiber, Double sugar, Double protein, double servingSize, String servingUnit, double containerSize, String photo, String source, Integer ranking, Long createdTime, boolean dirty, Long lastModified, Long queryBatch, Integer queryOrder) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.tags = tags;
        this.brand = brand;
        this.type = type;
        this.syncState = syncState;
        this.calorie = calorie;
        this.totalFat = totalFat;
        this.saturatedFat = saturatedFat;
        this.transFat = transFat;
        this.sodium = sodium;
        this.carbs = carbs;
        this.fiber = fiber;
        this.sugar = sugar;
        this.protein = protein;
        this.servingSize = servingSize;
        this.servingUnit = servingUnit;
        this.containerSize = containerSize;
        this.photo = photo;
        this.source = source;
        this.ranking = ranking;
        this.createdTime = createdTime;
        this.dirty = dirty;
        this.lastModified = lastModified;
        this.queryBatch = queryBatch;
        this.queryOrder = queryOrder;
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

    public String getTags() {
        return tags;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public Double getTotalFat() {
        return totalFat;
    }

    public void setTotalFat(Double totalFat) {
        this.totalFat = totalFat;
    }

    public Double getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(Double saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public Double getTransFat() {
        return transFat;
    }

    public void setTransFat(Double transFat) {
        this.transFat = transFat;
    }

    public Double getSodium() {
        return sodium;
    }

    public void setSodium(Double sodium) {
        this.sodium = sodium;
    }

    public Double getCarbs() {
        return carbs;
    }

    public void setCarbs(Double carbs) {
        this.carbs = carbs;
    }

    public Double getFiber() {
        return fiber;
    }

    public void setFiber(Double fiber) {
        this.fiber = fiber;
    }

    public Double getSugar() {
        return sugar;
    }

    public void setSugar(Double sugar) {
        this.sugar = sugar;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public double getServingSize() {
        return servingSize;
    }

    public void setServingSize(double servingSize) {
        this.servingSize = servingSize;
    }

    public String getServingUnit() {
        return servingUnit;
    }

    public void setServingUnit(String servingUnit) {
        this.servingUnit = servingUnit;
    }

    public double getContainerSize() {
        return containerSize;
    }

    public void setContainerSize(double containerSize) {
        this.containerSize = containerSize;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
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

    public Long getQueryBatch() {
        return queryBatch;
    }

    public void setQueryBatch(Long queryBatch) {
        this.queryBatch = queryBatch;
    }

    public Integer getQueryOrder() {
        return queryOrder;
    }

    public void setQueryOrder(Integer queryOrder) {
        this.queryOrder = queryOrder;
    }

    @Override
    public int getTableId() {
        // Fixed table id reported for food items in sync.
        return 1;
    }

    /**
     * Converts an amount into servingUnit. "container" multiplies by containerSize and "serving"
     * by servingSize; servingUnit itself passes through, and any other unit is logged to Analytics
     * and returned unchanged. Units match case-sensitively. Example: servingSize 30 g and
     * ("serving", 2) give 60.
     */
    public double scaleAmount(String unit, double amrount) {
        if ("container".equals(unit)) {
            amrount *= containerSize;
        } else if ("serving".equals(unit)) {
            amrount *= servingSize;
        } else if (!servingUnit.equals(unit)) {
            Analytics.logErrorMessage("Food", "transferSize", unit + "," + amrount);
        }
        return amrount;
    }

    /**
     * Scales the calorie per servingSize and truncates toward zero. Example: calorie 100,
     * servingSize 30, servingUnit "g" and ("g", 10) give 100*10/30 = 33.33, so 33.
     */
    public int toCalorie(String unit, double amount) {
        // One "serving" returns calorie exactly, since scaleAmount multiplies by servingSize and
        // the division cancels it: 100 * 30 / 30 = 100.
        return (int) (calorie * scaleAmount(unit, amount) / servingSize);
    }

    /**
     * The calorie in one whole container. Example: calorie 100, servingSize 30 and containerSize
     * 90 give 300.
     */
    public int getContainerCalorie() {
        return toCalorie("container", 1);
    }

    public void markPendingUpdate() {
        // Overwrites any earlier state, so a pending insert becomes a pending update.
        syncState = 2;
    }

    public void markPendingInsert() {
        syncState = 1;
    }

    public void clearPending() {
        syncState = 0;
    }

    public boolean isPending() {
        // True only for 1 or 2; 0 and any other value count as not pending.
        return syncState == 2 || syncState == 1;
    }

    public boolean isPendingUpdate() {
        return syncState == 2;
    }

    public boolean isPendingInsert() {
        return syncState == 1;
    }
}
