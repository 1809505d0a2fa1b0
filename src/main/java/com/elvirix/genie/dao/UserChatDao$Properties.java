package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity UserChat.<br/>
 * Can be used for referencing column names.
 */
public class UserChatDao$Properties {
    /**
     * The ordinals match readEntity's offsets. IsDirty and IsRead use boolean.class because their
     * columns are NOT NULL and hold 0 or 1. The other Long and String fields are nullable, except
     * Content.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty SentTime = new SortProperty(1, Long.class, "sentTime", false, "SENT_TIME");
    public final static SortProperty TalkerUserId = new SortProperty(2, Long.class, "talkerUserId", false, "TALKER_USER_ID");
    public final static SortProperty TalkerExpertId = new SortProperty(3, Long.class, "talkerExpertId", false, "TALKER_EXPERT_ID");
    public final static SortProperty Name = new SortProperty(4, String.class, "name", false, "NAME");
    public final static SortProperty Avatar = new SortProperty(5, String.class, "avatar", false, "AVATAR");
    public final static SortProperty Content = new SortProperty(6, String.class, "content", false, "CONTENT");
    public final static SortProperty IsDirty = new SortProperty(7, boolean.class, "isDirty", false, "IS_DIRTY");
    public final static SortProperty Timestamp = new SortProperty(8, Long.class, "timestamp", false, "TIMESTAMP");
    public final static SortProperty IsRead = new SortProperty(9, boolean.class, "isRead", false, "IS_READ");
}
