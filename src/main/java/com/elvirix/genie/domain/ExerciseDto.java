/*
 * Exercise definition in which every field is a boxed type, so a missing JSON key stays null and,
 * under the non-null rule, is left out again when written.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ExerciseDto {

    public Long id;
    public Integer type;
    public String name;
    public Integer decaMet;
    public String photo;
    public Integer duration;
    public Integer calorie;
    public Long lastModified;
    public Integer ranking;
}
