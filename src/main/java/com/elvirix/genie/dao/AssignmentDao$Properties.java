package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity Assignment.
 */
public class AssignmentDao$Properties {

    /**
     * The first argument is the column position used by readEntity, and true marks the primary
     * key. The last argument is the SQL column name.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty StartDate = new SortProperty(1, String.class, "startDate", false, "START_DATE");
    public final static SortProperty ExpertId = new SortProperty(2, Long.class, "expertId", false, "EXPERT_ID");
    public final static SortProperty ExpertName = new SortProperty(3, String.class, "expertName", false, "EXPERT_NAME");
    public final static SortProperty ExpertAvatar = new SortProperty(4, String.class, "expertAvatar", false, "EXPERT_AVATAR");
    public final static SortProperty Info = new SortProperty(5, String.class, "info", false, "INFO");
    public final static SortProperty Status = new SortProperty(6, int.class, "status", false, "STATUS");
    public final static SortProperty ServerId = new SortProperty(7, Long.class, "serverId", false, "SERVER_ID");
    /**
     * Declared boolean but stored as an INTEGER 1 or 0.
     */
    public final static SortProperty IsDirty = new SortProperty(8, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(9, Long.class, "lastModified", false, "LAST_MODIFIED");
}
