/*
 * Nutrition data for one food. calorie, servingSize and containerSize are primitives, so they read
 * as 0 when missing and are always written, even under the non-null rule. The other fields are
 * boxed and dropped when null.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FoodDto {

    public Long id;
    public Boolean isPrivate;
    public Integer type;
    public int calorie;
    public Double totalFat;
    public Double saturatedFat;
    public Double sugars;
    public Double fiber;
    public String name;
    public String photo;
    public double servingSize;
    public String servingUnit;
    public double containerSize;
    public String brand;
    public Double protein;
    public Double carbs;
    public Double sodium;
    public Double transFat;
    public Integer ranking;
    public String source;
    public Long lastModified;
}
