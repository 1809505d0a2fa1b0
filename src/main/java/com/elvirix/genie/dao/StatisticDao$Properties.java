package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity StatisticRecord.<br/>
 * Can be used for referencing column names.
 */
public class StatisticDao$Properties {
    /**
     * The ordinals match readEntity's offsets. The Double and Long classes mark nullable columns,
     * while type and recordDate are required.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty Type = new SortProperty(1, int.class, "type", false, "TYPE");
    public final static SortProperty RecordDate = new SortProperty(2, String.class, "recordDate", false, "RECORD_DATE");
    public final static SortProperty Weight = new SortProperty(3, Double.class, "weight", false, "WEIGHT");
    public final static SortProperty BodyFat = new SortProperty(4, Double.class, "bodyFat", false, "BODY_FAT");
    public final static SortProperty Waist = new SortProperty(5, Double.class, "waist", false, "WAIST");
    public final static SortProperty Hip = new SortProperty(6, Double.class, "hip", false, "HIP");
    public final static SortProperty LastModified = new SortProperty(7, Long.class, "lastModified", false, "LAST_MODIFIED");
}
