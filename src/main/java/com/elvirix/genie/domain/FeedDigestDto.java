package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Table digests
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FeedDigestDto {

    /**
     * Table number.
     */
    public int type;

    /**
     * ID for a specific record on a table.
     */
    public long id;

    /**
     * LastModified for a specific record on a table.
     */
    public long lastModified;
}
