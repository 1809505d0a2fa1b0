package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity Diary.
 */
public class DiaryDao$Properties {

    /**
     * The first argument is the column position used by readEntity, and true marks the primary
     * key. The last argument is the SQL column name.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty RecordDate = new SortProperty(1, String.class, "recordDate", false, "RECORD_DATE");
    public final static SortProperty ServerId = new SortProperty(2, Long.class, "serverId", false, "SERVER_ID");
    public final static SortProperty Emotion = new SortProperty(3, Integer.class, "emotion", false, "EMOTION");
    public final static SortProperty Content = new SortProperty(4, String.class, "content", false, "CONTENT");
    /**
     * Declared boolean but stored as an INTEGER 1 or 0.
     */
    public final static SortProperty IsDirty = new SortProperty(5, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty LastModified = new SortProperty(6, Long.class, "lastModified", false, "LAST_MODIFIED");
}
