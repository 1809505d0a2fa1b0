/*
 * Carries one shop order between client and server under short JSON keys. Every field has a
 * Jackson JsonProperty and a Gson SerializedName with the same key, so both libraries read and
 * write the same document. The order nests its payment record and its item array, while product
 * ids and quantities also travel as comma-separated strings.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.SerializedName;

/**
 * The NON_NULL setting governs Jackson; Gson skips null fields by default, so both leave absent
 * values out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopOrderDto {

    /**
     * Boxed types let every field stay null when unknown, so a missing number is never confused
     * with zero.
     */
    @JsonProperty("i")
    @SerializedName("i")
    public Long id;

    @JsonProperty("n")
    @SerializedName("n")
    public String no;

    /**
     * 類型：0、增購 1、升級 2、新商品
     */
    @JsonProperty("t")
    @SerializedName("t")
    public Integer type;

    @JsonProperty("s")
    @SerializedName("s")
    public Integer status;

    @JsonProperty("cs")
    @SerializedName("cs")
    public Integer clientStatus;

    /**
     * 商品編號 以逗號分隔
     */
    @JsonProperty("pri")
    @SerializedName("pri")
    public String productIds;

    /**
     * 商品數量 以逗號分隔
     */
    @JsonProperty("prq")
    @SerializedName("prq")
    public String productQnts;

    /**
     * 產生訂購序號
     */
    @JsonProperty("sec")
    @SerializedName("sec")
    public String secret;

    /**
     * ShopItem.priceText
     * 銷售價格（含運費）
     */
    @JsonProperty("a")
    @SerializedName("a")
    public Integer amount;

    /**
     * 運費
     */
    @JsonProperty("sf")
    @SerializedName("sf")
    public Integer shipFee;

    /**
     * 運送方式 0、黑貓宅配 1、7-11  2、全家
     */
    @JsonProperty("st")
    @SerializedName("st")
    public Integer shipType;

    /**
     * 訂購人姓名，宅配使用
     */
    @JsonProperty("sn")
    @SerializedName("sn")
    public String shipName;

    /**
     * 訂購人電話，宅配使用
     */
    @JsonProperty("ste")
    @SerializedName("ste")
    public String shipTel;

    /**
     * 訂購人郵遞區號，宅配使用
     */
    @JsonProperty("sz")
    @SerializedName("sz")
    public String shipZipCode;

    /**
     * 訂購人地址，宅配使用
     */
    @JsonProperty("sa")
    @SerializedName("sa")
    public String shipAddr;

    /**
     * 訂購人店家代號，超商取貨使用
     */
    @JsonProperty("scc")
    @SerializedName("scc")
    public String shipCvsCode;

    /**
     * 訂購人店家名稱，超商取貨使用
     */
    @JsonProperty("scn")
    @SerializedName("scn")
    public String shipCvsName;

    /**
     * 訂購人店家電話，超商取貨使用
     */
    @JsonProperty("sct")
    @SerializedName("sct")
    public String shipCvsTel;

    /**
     * 付款方式 1、超商付款 2、員工代付 3、刷卡付款
     */
    @JsonProperty("pt")
    @SerializedName("pt")
    public Integer payType;

    /**
     * Order create time
     */
    @JsonProperty("cd")
    @SerializedName("cd")
    public Long createdDate;


    /**
     * 訂購人姓名，便利商店取貨使用
     */
    @JsonProperty("bn")
    @SerializedName("bn")
    public String billName;

    /**
     * 訂購人電話，便利商店取貨使用
     */
    @JsonProperty("bt")
    @SerializedName("bt")
    public String billTel;

    /**
     * 訂購人電子郵件，便利商店取貨使用
     */
    @JsonProperty("be")
    @SerializedName("be")
    public String billEmail;

    /**
     * Nested payment, written as an object under pmt and mapped by ShopPaymentDto's own
     * annotations.
     */
    @JsonProperty("pmt")
    @SerializedName("pmt")
    public ShopPaymentDto payment;

    /**
     * 訂購商品項目
     */
    @JsonProperty("its")
    @SerializedName("its")
    public ShopOrderItemDto[] items;

    /**
     * 促銷碼，優先於eid 0: 取消，優惠折抵成為0
     */
    @JsonProperty("pc")
    @SerializedName("pc")
    public String promoCode;

    @JsonProperty("pd")
    @SerializedName("pd")
    public Integer promoDiscount;

    /**
     * Last modified time (sync)
     */
    @JsonProperty("lm")
    @SerializedName("lm")
    public Long lastModified;

}
