/*
 * One logged exercise at recordTime; the snake_case exercise_id field is serialized under that
 * exact key, unlike the camelCase fields around it.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ExerciseRecordDto {

    public Long id;
    public Long exercise_id;
    public Long recordTime;
    public String name;
    public String photo;
    public Integer duration;
    public Integer calorie;
    public Long lastModified;
}
