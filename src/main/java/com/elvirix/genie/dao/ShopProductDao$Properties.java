package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity ShopProduct.<br/>
 * Can be used for referencing column names.
 */
public class ShopProductDao$Properties {
    /**
     * The first argument is the column index and must match the offsets in readEntity. The last
     * argument is the column name exactly as created in createTable. Only Id passes true, matching
     * the single PRIMARY KEY column.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    /**
     * Primitive classes mark NOT NULL columns and boxed classes mark nullable ones, mirroring the
     * isNull checks in readEntity. Changing one without the others breaks the mapping.
     */
    public final static SortProperty Type = new SortProperty(1, int.class, "type", false, "TYPE");
    public final static SortProperty IsParent = new SortProperty(2, Boolean.class, "isParent", false, "IS_PARENT");
    public final static SortProperty Parent = new SortProperty(3, Long.class, "parent", false, "PARENT");
    public final static SortProperty FlavorName = new SortProperty(4, String.class, "flavorName", false, "FLAVOR_NAME");
    public final static SortProperty Name = new SortProperty(5, String.class, "name", false, "NAME");
    public final static SortProperty Category = new SortProperty(6, String.class, "category", false, "CATEGORY");
    public final static SortProperty Desc = new SortProperty(7, String.class, "desc", false, "DESC");
    public final static SortProperty Spec = new SortProperty(8, String.class, "spec", false, "SPEC");
    public final static SortProperty Photos = new SortProperty(9, String.class, "photos", false, "PHOTOS");
    public final static SortProperty PriceText = new SortProperty(10, String.class, "priceText", false, "PRICE_TEXT");
    public final static SortProperty Price = new SortProperty(11, int.class, "price", false, "PRICE");
    public final static SortProperty Msrp = new SortProperty(12, int.class, "msrp", false, "MSRP");
    public final static SortProperty PayShips = new SortProperty(13, String.class, "payShips", false, "PAY_SHIPS");
    public final static SortProperty ShipDesc = new SortProperty(14, String.class, "shipDesc", false, "SHIP_DESC");
    public final static SortProperty ShipDate = new SortProperty(15, String.class, "shipDate", false, "SHIP_DATE");
    public final static SortProperty StartTime = new SortProperty(16, long.class, "startTime", false, "START_TIME");
    public final static SortProperty EndTime = new SortProperty(17, Long.class, "endTime", false, "END_TIME");
    public final static SortProperty Order = new SortProperty(18, int.class, "order", false, "ORDER");
    public final static SortProperty Status = new SortProperty(19, int.class, "status", false, "STATUS");
    public final static SortProperty LastModified = new SortProperty(20, long.class, "lastModified", false, "LAST_MODIFIED");
    public final static SortProperty SyncTime = new SortProperty(21, long.class, "syncTime", false, "SYNC_TIME");
}
