package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity Everyday.
 */
public class EverydayDao$Properties {

    /**
     * Column positions match readEntity, and true marks the primary key.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty TheDate = new SortProperty(1, String.class, "theDate", false, "THE_DATE");
}
