package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity AssignmentItem.
 */
public class AssignmentItemDao$Properties {

    /**
     * The first argument is the column position used by readEntity, and true marks the primary
     * key. The last argument is the SQL column name.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty StartDate = new SortProperty(1, String.class, "startDate", false, "START_DATE");
    public final static SortProperty Name = new SortProperty(2, String.class, "name", false, "NAME");
    public final static SortProperty ExpertId = new SortProperty(3, Long.class, "expertId", false, "EXPERT_ID");
    public final static SortProperty ExpertName = new SortProperty(4, String.class, "expertName", false, "EXPERT_NAME");
    public final static SortProperty ExpertAvatar = new SortProperty(5, String.class, "expertAvatar", false, "EXPERT_AVATAR");
    public final static SortProperty Type = new SortProperty(6, int.class, "type", false, "TYPE");
    public final static SortProperty Frequency = new SortProperty(7, int.class, "frequency", false, "FREQUENCY");
    public final static SortProperty Goal = new SortProperty(8, int.class, "goal", false, "GOAL");
    /**
     * The counts are boxed Integer because their columns allow NULL, unlike TYPE, FREQUENCY and
     * GOAL.
     */
    public final static SortProperty Count0 = new SortProperty(9, Integer.class, "count0", false, "COUNT0");
    public final static SortProperty Count1 = new SortProperty(10, Integer.class, "count1", false, "COUNT1");
    public final static SortProperty Count2 = new SortProperty(11, Integer.class, "count2", false, "COUNT2");
    public final static SortProperty Count3 = new SortProperty(12, Integer.class, "count3", false, "COUNT3");
    public final static SortProperty Count4 = new SortProperty(13, Integer.class, "count4", false, "COUNT4");
    public final static SortProperty Count5 = new SortProperty(14, Integer.class, "count5", false, "COUNT5");
    public final static SortProperty Count6 = new SortProperty(15, Integer.class, "count6", false, "COUNT6");
    public final static SortProperty ServerId = new SortProperty(16, Long.class, "serverId", false, "SERVER_ID");
    /**
     * Declared boolean but stored as an INTEGER 1 or 0.
     */
    public final static SortProperty IsDirty = new SortProperty(17, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(18, Long.class, "lastModified", false, "LAST_MODIFIED");
}
