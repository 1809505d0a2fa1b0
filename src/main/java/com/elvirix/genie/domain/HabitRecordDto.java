/*
 * A count recorded for one date string, linked to a habit item through the snake_case
 * habit_item_id key.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HabitRecordDto {

    public Long id;
    public Integer count;
    public String date;
    public Long habit_item_id;
    public Long lastModified;
}
