/*
 * Carries the user-entered profile settings over JSON, a subset of Profile's fields plus a
 * lastModified stamp, with nulls left out on write.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ProfileDto {

    public Double height;

    public Double targetWeight;
    public Double weeklyWeightLossGoal;

    public String birthday;
    public Integer lifestyle;
    public Integer gender;

    public Long lastModified;
}
