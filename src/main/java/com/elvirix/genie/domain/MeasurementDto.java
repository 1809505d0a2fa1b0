/*
 * Carries one body measurement as JSON through public fields that Jackson binds directly. Unknown
 * incoming properties are ignored, and null fields are left out when it is written.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MeasurementDto {

    public Long id;
    public String serverId;
    public Long lastModified;
    public Double weight, bmi;
    public Double waist, hip;
    public String recordDate;
    public Integer dailyCalorie;
    public Double bodyFat;
    /**
     * Five body-composition fields travel under two-letter JSON keys, so their wire names differ
     * from the Java names.
     */
    @JsonProperty("bw")
    public Double bodyWater;
    @JsonProperty("bm")
    public Double boneMass;
    @JsonProperty("mm")
    public Double muscleMass;
    @JsonProperty("ma")
    public Double metabolicAge;
    @JsonProperty("vf")
    public Double visceralFat;

}
