/*
 * Describes a shop product as JSON under short keys. Only Jackson annotations are present, so Gson
 * would use the Java field names instead. Products can nest: children holds further ShopProductDto
 * values to any depth, and isParent is a separate flag sent alongside them.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopProductDto {

    @JsonProperty("i")
    public Long id;

    @JsonProperty("n")
    public String name;

    @JsonProperty("c")
    public String category;

    /**
     * 類型：0、調整壺  1、升級壺  2、商品
     */
    @JsonProperty("t")
    public Integer type;

    /**
     * 發貨日期說明
     */
    @JsonProperty("sda")
    public String shipDate;

    @JsonProperty("d")
    public String desc;

    /**
     * 規格說明
     */
    @JsonProperty("sp")
    public String spec;

    /**
     * 口味名稱
     */
    @JsonProperty("fn")
    public String flavorName;

    /**
     * 送货描述
     */
    @JsonProperty("sd")
    public String shipDesc;

    /**
     * priceText is a free string kept apart from the integer msrp and price, so nothing here keeps
     * them in step.
     */
    @JsonProperty("pt")
    public String priceText;

    /**
     * 建議售價
     */
    @JsonProperty("m")
    public Integer msrp;

    /**
     * 售價
     */
    @JsonProperty("pr")
    public Integer price;

    @JsonProperty("ps")
    public String payShips;

    @JsonProperty("ph")
    public String photos;

    /**
     * 狀態（無、生產中、生產完畢，可訂購(未付款、送市場)、與QRCode共用、）
     */
    @JsonProperty("s")
    public Integer status;

    @JsonProperty("st")
    public Long startTime;

    @JsonProperty("et")
    public Long endTime;

    /**
     * Feed列顯示順利
     */
    @JsonProperty("o")
    public Integer order;

    /**
     * Last modified time (sync)
     */
    @JsonProperty("lm")
    public Long lastModified;

    @JsonProperty("ip")
    public Boolean isParent;

    /**
     * A leaf may leave children null, and NON_NULL then drops it from the output.
     */
    @JsonProperty("ch")
    public ShopProductDto[] children;
}
