package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity FoodRecord.<br/>
 * Can be used for referencing column names.
*/
public class FoodRecordDao$Properties {
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty ServerId = new SortProperty(1, Long.class, "serverId", false, "SERVER_ID");
    public final static SortProperty Name = new SortProperty(2, String.class, "name", false, "NAME");
    public final static SortProperty Brand = new SortProperty(3, String.class, "brand", false, "BRAND");
    public final static SortProperty FoodId = new SortProperty(4, Long.class, "foodId", false, "FOOD_ID");
    public final static SortProperty FoodLocalId = new SortProperty(5, Long.class, "foodLocalId", false, "FOOD_LOCAL_ID");
    public final static SortProperty RecordTime = new SortProperty(6, long.class, "recordTime", false, "RECORD_TIME");
    public final static SortProperty Calorie = new SortProperty(7, int.class, "calorie", false, "CALORIE");
    public final static SortProperty TotalFat = new SortProperty(8, Double.class, "totalFat", false, "TOTAL_FAT");
    public final static SortProperty SaturatedFat = new SortProperty(9, Double.class, "saturatedFat", false, "SATURATED_FAT");
    public final static SortProperty TransFat = new SortProperty(10, Double.class, "transFat", false, "TRANS_FAT");
    public final static SortProperty Sodium = new SortProperty(11, Double.class, "sodium", false, "SODIUM");
    public final static SortProperty Carbs = new SortProperty(12, Double.class, "carbs", false, "CARBS");
    public final static SortProperty Fiber = new SortProperty(13, Double.class, "fiber", false, "FIBER");
    public final static SortProperty Sugars = new SortProperty(14, Double.class, "sugars", false, "SUGARS");
    public final static SortProperty Protein = new SortProperty(15, Double.class, "protein", false, "PROTEIN");
    public final static SortProperty Size = new SortProperty(16, double.class, "size", false, "SIZE");
    public final static SortProperty Unit = new SortProperty(17, String.class, "unit", false, "UNIT");
    public final static SortProperty MealType = new SortProperty(18, int.class, "mealType", false, "MEAL_TYPE");
    public final static SortProperty Photo = new SortProperty(19, String.class, "photo", false, "PHOTO");
    public final static SortProperty IsDirty = new SortProperty(20, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(21, Long.class, "lastModified", false, "LAST_MODIFIED");
}
