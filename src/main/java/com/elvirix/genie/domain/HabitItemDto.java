/*
 * Habit definition whose start and end dates are held as strings; every field is boxed, so missing
 * keys stay null and are not written back.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HabitItemDto {

    public Long id;
    public String name;
    public String startDate;
    public String endDate;
    public Integer operator;
    public String unit;
    public Integer goal;
    public Integer frequency;
    public Long lastModified;
}
