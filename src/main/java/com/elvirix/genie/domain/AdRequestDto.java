/*
 * Ad request body whose fields are serialized under short keys. @JsonProperty and @SerializedName
 * use the same name on each field, so Jackson and Gson produce the same JSON. Jackson leaves out
 * null fields when writing and ignores unknown keys when reading.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AdRequestDto {
    @JsonProperty(value = "ag")
    @SerializedName(value = "ag")
    public Integer age;

    @JsonProperty(value = "ig")
    @SerializedName(value = "ig")
    public Boolean isGirl;

    @JsonProperty(value = "co")
    @SerializedName(value = "co")
    public String country;

    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public Integer category;

    /**
     * List of Integer values to exclude; when it is left null, Jackson omits the "ex" key.
     */
    @JsonProperty(value = "ex")
    @SerializedName(value = "ex")
    public List<Integer> exclude;
}
