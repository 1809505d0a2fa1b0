/*
 * Serializable logged-food entity holding its own copy of name, brand, nutrients, serving and
 * calorie, plus links to a food item, meal type, photo and sync fields. copyFrom relinks it to an
 * item or unlinks it, and isUnlinked spots photo-only entries. createIntent builds an Android
 * Intent for a food-record MIME type from a numeric action code.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Logged food entry. foodServerId and foodId tie it to a FoodItem's getServerId value and local
 * id. dirty marks changes not yet synced.
 */
public class FoodRecord implements Syncable, Serializable {

    private Long id;
    private Long serverId;
    private String name;
    private String brand;
    private Long foodServerId;
    private Long foodId;
    private long recordTime;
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
    private int mealType;
    private String photo;
    private boolean dirty;
    private Long lastModified;

    public FoodRecord() {
    }

    public FoodRecord(Long id, Long serverId, String name, String brand, Long foodServerId, Long foodId, long recordTime, int calorie, Double totalFat, Double saturatedFat, Double transFat, Double sodium, Double carbs, Double fiber, Double sugar, Double protein, double servingSize, String servingUnit, int mealType, String photo, boolean dirty, Long lastModified) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.brand = brand;
        this.foodServerId = foodServerId;
        this.foodId = foodId;
        this.recordTime = recordTime;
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
        this.mealType = mealType;
        this.photo = photo;
        this.dirty = dirty;
        this.lastModified = lastModified;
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

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Long getFoodServerId() {
        return foodServerId;
    }

    public void setFoodServerId(Long foodServerId) {
        this.foodServerId = foodServerId;
    }

    public Long getFoodId() {
        return foodId;
    }

    public void setFoodId(Long foodId) {
        this.foodId = foodId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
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

    public Double getSaturatedFat() {
        return saturatedFat;
    }

    public Double getTransFat() {
        return transFat;
    }

    public Double getSodium() {
        return sodium;
    }

    public Double getCarbs() {
        return carbs;
    }

    public Double getFiber() {
        return fiber;
    }

    public Double getSugar() {
        return sugar;
    }

    public Double getProtein() {
        return protein;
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

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    @Override
    public int getTableId() {
        // Fixed table id reported for food records in sync.
        return 2;
    }

    /**
     * With null, only the link to a food item is cleared and name and brand are kept.
     * Otherwise both ids and the item's name and brand are copied over. Nutrients, serving
     * and calorie are never touched here.
     */
    public void copyFrom(FoodItem item) {
        if (item == null) {
            foodServerId = null;
            foodId = null;
        } else {
            // Name and brand are overwritten even when the item's values are null.
            name = item.getName();
            brand = item.getBrand();
            foodServerId = item.getServerId();
            foodId = item.getId();
        }
    }

    /**
     * return true if the record has no relation with any item, has no name and has a photo.
     */
    public boolean isUnlinked() {
        // TextUtils.isEmpty treats null and "" alike, so an empty name still counts as no name,
        // and an empty photo counts as no photo.
        return (foodServerId == null) && (foodId == null) && TextUtils.isEmpty(name) && !TextUtils.isEmpty(photo);
    }

    /**
     * Action 4 gives ACTION_EDIT on a single record, 3 gives ACTION_INSERT and 2 gives
     * ACTION_CHOOSER on the collection; any other code throws IllegalArgumentException.
     */
    public static Intent createIntent(int action) {
        final Intent intent = new Intent();
        switch (action) {
            case 4:
                intent.setAction(Intent.ACTION_EDIT);
                // Android's cursor MIME convention uses the "item" form for one record and the
                // "dir" form for a collection.
                intent.setType("vnd.android.cursor.item/vnd.elvirix.foodrecord");
                break;
            case 3:
                intent.setAction(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
                break;
            case 2:
                intent.setAction(Intent.ACTION_CHOOSER);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
                break;
            default:
                throw new IllegalArgumentException("Invalid select action");
        }

        return intent;
    }
}
