package com.elvirix.genie.dao;

import unnamed.SortProperty;

/**
 * Properties of entity DeletedRecord.
 */
public class DeletedDao$Properties {

    /**
     * Column positions match readEntity. ItemId is a primitive long because the column is NOT
     * NULL.
     */
    public final static SortProperty Id = new SortProperty(0, Long.class, "id", true, "_id");
    public final static SortProperty Table = new SortProperty(1, int.class, "table", false, "TABLE");
    public final static SortProperty ItemId = new SortProperty(2, long.class, "itemId", false, "ITEM_ID");
}
