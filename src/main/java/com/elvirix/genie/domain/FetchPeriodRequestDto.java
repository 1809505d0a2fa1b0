/*
 * Request bounded by a start time and an end time, plus the client's last sync time; all three are
 * nullable Longs, and nulls are omitted when serialized.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FetchPeriodRequestDto {

    /**
     * Start time
     */
    public Long startTime;

    /**
     * End time
     */
    public Long endTime;

    /**
     * Last sync time
     */
    public Long lastSyncTime;
}
