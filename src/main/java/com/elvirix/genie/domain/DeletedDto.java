/*
 * Names a removed item by table number and item id. Both are primitives, so they read as 0 when
 * the key is missing, while lastModified stays null.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeletedDto {

    /**
     * Table id
     */
    public int table;

    /**
     * Item id
     */
    public long itemId;

    /**
     * Last modified timestamp.
     */
    public Long lastModified;
}
