package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AssignmentDto {

    /**
     * Id
     */
    public Long id;

    /**
     * Info
     */
    public String info;

    /**
     * Start date
     */
    public String startDate;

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
     * Items within this assignment.
     */
    public AssignmentItemDto[] items;

    /**
     * Status code
     */
    public Integer status;

    /**
     * Last modified
     */
    public Long lastModified;
}
