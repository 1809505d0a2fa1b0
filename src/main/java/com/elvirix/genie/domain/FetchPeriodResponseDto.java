package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Generic period response. Concrete subclasses fix T so Jackson can resolve the element type of
 * data when deserializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FetchPeriodResponseDto<T> {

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

    /**
     * Next Token for further data
     */
    public String nextToken;

    /**
     * Data response
     */
    public T[] data;
    
    /**
     * Error message.
     */
    public ErrorDto error;
}
