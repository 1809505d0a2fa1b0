/*
 * Holds one page of a paged result: the elements in content plus sync time, end time, a next token
 * and a size.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PageDto<T> {

    public Long syncTime;
    public Long endTime;
    public String nextToken;
    public int size;

    /**
     * List of elements
     */
    public List<T> content;

    public PageDto() {
    }

    /**
     * These concrete subclasses fix the type argument, so a JSON binder given only the class can
     * resolve the element type of content.
     */
    public static class PageDtoFeedDigest extends PageDto<FeedDigestDto> {
    }

    public static class PageDtoFood extends PageDto<FoodDto> {
    }

}
