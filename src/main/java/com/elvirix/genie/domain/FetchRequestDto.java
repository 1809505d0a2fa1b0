package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * excludes lists record digests as id and lastModified pairs. Null fields, including nextToken,
 * are left out of the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FetchRequestDto {

    /**
     * Excluded digests.
     */
    public DigestDto[] excludes;

    /**
     * Last synchronization time at client side.
     */
    public Long lastSyncTime;

    /**
     * Next Token for further data
     */
    public String nextToken;
}
