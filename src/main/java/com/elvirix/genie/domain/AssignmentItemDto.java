package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Field names are the JSON keys. count0 to count6 are separate properties rather than an array, so
 * each has its own key and is omitted when null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AssignmentItemDto {

    /**
     * Id
     */
    public Long id;

    /**
     * Name
     */
    public String name;

    /**
     * Start date
     */
    public String startDate;

    /**
     * Frequency
     */
    public Integer frequency;

    /**
     * Status counts from 0 to 6
     */
    public Integer count0;
    public Integer count1;
    public Integer count2;
    public Integer count3;
    public Integer count4;
    public Integer count5;
    public Integer count6;

    /**
     * Expert's id
     */
    public Long expertId;

    /**
     * Expert's name, can be null
     */
    public String expertName;

    /**
     * Expert avatar name
     */
    public String expertAvatar;

    /**
     * Goal
     */
    public Integer goal;

    /**
     * Type
     */
    public Integer type;

    /**
     * Last modified
     */
    public Long lastModified;
}
