/*
 * Describes one shop category as JSON: a numeric id, its name and a sort position, with unknown
 * properties ignored on read.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopCategoryDto {

    public long id;
    public String name;
    /**
     * for display order
     */
    public int order;
}
