/*
 * Carries an array of favorites together with an array of FoodDto; each favorite refers to content
 * through itemId and a type code.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FavoritesDto {

    public FavoriteDto[] favorites;
    public FoodDto[] foods;

    /**
     * Declared static, so Jackson can create it without needing an instance of the outer class.
     */
    public static class FavoriteDto {
        public Long id;
        public Integer type;
        public Long itemId;  // content Id
        public Long lastModified;
    }
}
