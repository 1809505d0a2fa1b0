/*
 * Carries one payment for a shop order under short keys named alike for Jackson and Gson, holding
 * type, status, amount, timestamps, a pay URL and an open map of extra values. It implements
 * Serializable.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopPaymentDto implements Serializable {

    @JsonProperty("i")
    @SerializedName("i")
    public Long id;

    @JsonProperty("oi")
    @SerializedName("oi")
    public Long orderId;

    /**
     * 付款方式，0信用卡 1超商 2員工代付 3轉帳
     */
    @JsonProperty("t")
    @SerializedName("t")
    public Integer type;

    @JsonProperty("s")
    @SerializedName("s")
    public Integer status;

    @JsonProperty("a")
    @SerializedName("a")
    public Integer amount;

    /**
     * Last modified time (sync)
     */
    @JsonProperty("lm")
    @SerializedName("lm")
    public Long lastModified;


    /**
     * Create date
     */
    @JsonProperty("cd")
    @SerializedName("cd")
    public Long createdDate;

    /**
     * 付款務網址
     */
    @JsonProperty("pu")
    @SerializedName("pu")
    public String payUrl;

    /**
     * Extra string pairs with no fixed keys; anything sent inside ext is kept here instead of
     * being dropped as unknown.
     */
    @JsonProperty("ext")
    @SerializedName("ext")
    public Map<String, String> map;
}
