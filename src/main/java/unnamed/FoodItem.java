package unnamed;

import java.io.Serializable;

/**
 * Food entity. syncState holds the codes noted on the field and is read through the isPending
 * methods.
 */
public class FoodItem implements Syncable, Serializable {

    private Long id;
    private Long serverId;
    private String name;
    private String brand;
    private String description;
    private int sortOrder;
    // 0: none, 1: pending insert, 2: pending update
    private int syncState;
    private int quantity;
    private Double calories;
    private Double protein;
    private Double fat;
    private Double carbohydrate;
    private Double sodium;
    private Double fiber;
    private Double sugar;
    private Double cholesterol;
    private double servingSize;
    private String servingUnit;
    private double containerSize;
    private String containerUnit;
    private String servingName;
    private Integer sortIndex;
    private Long createdTime;
    private boolean favorite;
    private Long lastModified;
    private Long lastSynced;
    private Integer iconResId;

    public FoodItem() {
    }

    public FoodItem(Long id, Long serverId, String name, String brand, String description, int sortOrder, int syncState, int quantity, Double calories, Double protein, Double fat, Double carbohydrate, Double sodium, Double fiber, Double sugar, Double cholesterol, double servingSize, String servingUnit, double containerSize, String containerUnit, String servingName, Integer sortIndex, Long createdTime, boolean favorite, Long lastModified, Long lastSynced, Integer iconResId) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.brand = brand;
        this.description = description;
        this.sortOrder = sortOrder;
        this.syncState = syncState;
        this.quantity = quantity;
        this.calories = calories;
        this.protein = protein;
        this.fat = fat;
        this.carbohydrate = carbohydrate;
        this.sodium = sodium;
        this.fiber = fiber;
        this.sugar = sugar;
        this.cholesterol = cholesterol;
        this.servingSize = servingSize;
        this.servingUnit = servingUnit;
        this.containerSize = containerSize;
        this.containerUnit = containerUnit;
        this.servingName = servingName;
        this.sortIndex = sortIndex;
        this.createdTime = createdTime;
        this.favorite = favorite;
        this.lastModified = lastModified;
        this.lastSynced = lastSynced;
        this.iconResId = iconResId;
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

    public String getBrand() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(Double carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public Double getSodium() {
        return sodium;
    }

    public void setSodium(Double sodium) {
        this.sodium = sodium;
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

    public Double getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(Double cholesterol) {
        this.cholesterol = cholesterol;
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

    public String getContainerUnit() {
        return containerUnit;
    }

    public void setContainerUnit(String containerUnit) {
        this.containerUnit = containerUnit;
    }

    public String getServingName() {
        return servingName;
    }

    public void setServingName(String servingName) {
        this.servingName = servingName;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public boolean isDirty() {
        return favorite;
    }

    public void setDirty(boolean favorite) {
        this.favorite = favorite;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public Long getLastSynced() {
        return lastSynced;
    }

    public void setLastSynced(Long lastSynced) {
        this.lastSynced = lastSynced;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * Entity type 1. FoodRecord uses 2 and Favorite uses 10.
     */
    @Override
    public int getTableId() {
        return 1;
    }

    /**
     * Converts an amount in "container" or "serving" units into servingUnit units. An amount
     * already in servingUnit is returned as is; any other unit is logged and returned unchanged.
     * servingUnit must be non-null unless unit is one of the two keywords. Example: containerSize
     * 90 and ("container", 2) give 180.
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
     * Scales quantity per servingSize and truncates toward zero. Example: quantity 100,
     * servingSize 30, servingUnit "g" and ("g", 10) give 100*10/30 = 33.33, so 33.
     */
    public int toQuantity(String unit, double amount) {
        return (int) (quantity * scaleAmount(unit, amount) / servingSize);
    }

    /**
     * Quantity in one whole container. Example: quantity 100, servingSize 30 and containerSize 90
     * give 300.
     */
    public int getContainerCount() {
        return toQuantity("container", 1);
    }

    /**
     * Setting one pending state replaces the other, so the two are never set together.
     */
    public void markPendingUpdate() {
        syncState = 2;
    }

    public void markPendingInsert() {
        syncState = 1;
    }

    public void clearPending() {
        syncState = 0;
    }

    /**
     * True for both pending codes, 1 and 2.
     */
    public boolean isPending() {
        return syncState == 2 || syncState == 1;
    }

    public boolean isPendingUpdate() {
        return syncState == 2;
    }

    public boolean isPendingInsert() {
        return syncState == 1;
    }
}
