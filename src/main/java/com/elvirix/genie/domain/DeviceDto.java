/*
 * Describes the device and the app build as public fields; Jackson leaves out null fields on write
 * and skips unknown keys on read.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceDto {

    public String installId;
    public Integer deviceType;
    public String regId;
    public String deviceModel;
    public String platformVer;
    public String appVerName;
    public Integer appVerCode; // Application version code as integer
    public String timezone; // Timezone
    public String country;
    public String locale;
    public String screenSize;
}
