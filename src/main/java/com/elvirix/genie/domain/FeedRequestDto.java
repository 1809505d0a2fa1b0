package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Both times are primitive longs, so they are always sent and default to 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FeedRequestDto {
    /**
     * Last sync time
     */
    public long lastSyncTime;

    /**
     * Last sync end time
     */
    public long lastSyncEndTime;

    /**
     * Next Token for further data
     */
    public String nextToken;

}
