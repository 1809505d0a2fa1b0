/*
 * Search request holding a query string, a nextToken for further data and a key; nulls are omitted
 * when written.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FoodSearchDto {

    public String query;
    public String nextToken;
    public String key;
}
