package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity FoodItem.<br/>
 * Can be used for referencing column names.
*/
public class FoodDao$Properties {
    /**
     * The first argument is the column ordinal. It must equal the createTable position and the
     * readEntity offset. The fourth argument flags the primary key and is true only here.
     * Android's CursorAdapter requires a column named _id.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty ServerId = new SortProperty(1, Long.class, "serverId", false, "SERVER_ID");
    public final static SortProperty Name = new SortProperty(2, String.class, "name", false, "NAME");
    public final static SortProperty Tags = new SortProperty(3, String.class, "tags", false, "TAGS");
    public final static SortProperty Brand = new SortProperty(4, String.class, "brand", false, "BRAND");
    /**
     * Primitive classes (int, double, boolean) mark NOT NULL columns that readEntity reads without
     * a null check. Boxed classes mark columns that can come back null.
     */
    public final static SortProperty Type = new SortProperty(5, int.class, "type", false, "TYPE");
    public final static SortProperty IsMyFood = new SortProperty(6, int.class, "isMyFood", false, "IS_MY_FOOD");
    public final static SortProperty Calorie = new SortProperty(7, int.class, "calorie", false, "CALORIE");
    public final static SortProperty TotalFat = new SortProperty(8, Double.class, "totalFat", false, "TOTAL_FAT");
    public final static SortProperty SaturatedFat = new SortProperty(9, Double.class, "saturatedFat", false, "SATURATED_FAT");
    public final static SortProperty TransFat = new SortProperty(10, Double.class, "transFat", false, "TRANS_FAT");
    public final static SortProperty Sodium = new SortProperty(11, Double.class, "sodium", false, "SODIUM");
    public final static SortProperty Carbs = new SortProperty(12, Double.class, "carbs", false, "CARBS");
    public final static SortProperty Fiber = new SortProperty(13, Double.class, "fiber", false, "FIBER");
    public final static SortProperty Sugars = new SortProperty(14, Double.class, "sugars", false, "SUGARS");
    public final static SortProperty Protein = new SortProperty(15, Double.class, "protein", false, "PROTEIN");
    public final static SortProperty ServingSize = new SortProperty(16, double.class, "servingSize", false, "SERVING_SIZE");
    public final static SortProperty ServingUnit = new SortProperty(17, String.class, "servingUnit", false, "SERVING_UNIT");
    public final static SortProperty ContainerSize = new SortProperty(18, double.class, "containerSize", false, "CONTAINER_SIZE");
    public final static SortProperty Photo = new SortProperty(19, String.class, "photo", false, "PHOTO");
    public final static SortProperty Source = new SortProperty(20, String.class, "source", false, "SOURCE");
    public final static SortProperty Ranking = new SortProperty(21, Integer.class, "ranking", false, "RANKING");
    public final static SortProperty LastUsed = new SortProperty(22, Long.class, "lastUsed", false, "LAST_USED");
    /**
     * Stored as INTEGER 1 or 0; bindValues and readEntity do the conversion.
     */
    public final static SortProperty IsDirty = new SortProperty(23, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(24, Long.class, "lastModified", false, "LAST_MODIFIED");
    public final static SortProperty QueryBatch = new SortProperty(25, Long.class, "queryBatch", false, "QUERY_BATCH");
    public final static SortProperty QueryOrder = new SortProperty(26, Integer.class, "queryOrder", false, "QUERY_ORDER");
}
