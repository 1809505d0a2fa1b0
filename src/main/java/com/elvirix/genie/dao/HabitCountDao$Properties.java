package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity FoodRecordSummary.<br/>
 * Can be used for referencing column names.
*/
public class HabitCountDao$Properties {
    /**
     * Ordinals 0 to 7 must equal the readEntity offsets and be one less than the bind indexes;
     * only Id is flagged as the primary key.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty HabitItemId = new SortProperty(1, Long.class, "habitItemId", false, "HABIT_ITEM_ID");
    public final static SortProperty HabitItemServerId = new SortProperty(2, Long.class, "habitItemServerId", false, "HABIT_ITEM_SERVER_ID");
    public final static SortProperty ServerId = new SortProperty(3, Long.class, "serverId", false, "SERVER_ID");
    /**
     * DATE is held as a String, so ordering by it compares text.
     */
    public final static SortProperty Date = new SortProperty(4, String.class, "date", false, "DATE");
    public final static SortProperty Count = new SortProperty(5, Integer.class, "count", false, "COUNT");
    public final static SortProperty IsDirty = new SortProperty(6, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(7, Long.class, "lastModified", false, "LAST_MODIFIED");
}
