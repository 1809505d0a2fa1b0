/*
 * Advertising item mapped to one-letter keys, with the same names for Jackson and Gson. Jackson
 * leaves out null fields on write and skips unknown keys on read.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AdvertisingDto {

    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    public String text;

    @JsonProperty(value = "u")
    @SerializedName(value = "u")
    public String uri;

    /**
     * A boxed Long, so a missing "i" key stays null instead of becoming 0.
     */
    @JsonProperty(value = "i")
    @SerializedName(value = "i")
    public Long id;

    @JsonProperty(value = "b")
    @SerializedName(value = "b")
    public Integer batch;

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public String image;
}
