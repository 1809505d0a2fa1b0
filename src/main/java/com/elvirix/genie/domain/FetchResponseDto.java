package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Generic response page. Concrete subclasses bind T so Jackson can resolve the element type of
 * data at runtime.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FetchResponseDto<T> {

    /**
     * Last synchronization time.
     */
    public Long lastSyncTime;

    /**
     * Next Token for further data
     */
    public String nextToken;

    /**
     * Response data
     */
    public T[] data;
    
    /**
     * Error message.
     */
    public ErrorDto error;
}
