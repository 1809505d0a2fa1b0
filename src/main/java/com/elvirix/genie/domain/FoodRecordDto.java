/*
 * One logged food at recordTime with its size, unit and calorie values; food_id keeps its
 * snake_case name as the JSON key, and null fields are omitted on write.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FoodRecordDto {

    public Long id;
    public Long food_id;
    public Long recordTime;
    public Integer mealType;
    public String name;
    public String photo;
    public String brand;
    public Double size;
    public String unit;
    public Integer calorie;
    public Long lastModified;
}
