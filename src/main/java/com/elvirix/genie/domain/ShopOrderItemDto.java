/*
 * Carries one line of a shop order under the same short keys for Jackson and Gson: id, name, type,
 * price, quantity, a start and end time, and a sync stamp.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopOrderItemDto {

    @JsonProperty("i")
    @SerializedName("i")
    public Long id;

    @JsonProperty("n")
    @SerializedName("n")
    public String name;

    /**
     * 類型：0、調整壺  1、升級壺  2、份數 ...
     */
    @JsonProperty("t")
    @SerializedName("t")
    public Integer type;

    /**
     * price and quantity are separate integers; no line total is computed here.
     */
    @JsonProperty("pr")
    @SerializedName("pr")
    public Integer price;

    /**
     * 購買數量
     */
    @JsonProperty("qa")
    @SerializedName("qa")
    public Integer quantity;

    @JsonProperty("st")
    @SerializedName("st")
    public Long startTime;

    @JsonProperty("et")
    @SerializedName("et")
    public Long endTime;

    /**
     * Last modified time (sync)
     */
    @JsonProperty("lm")
    @SerializedName("lm")
    public Long lastModified;

}
