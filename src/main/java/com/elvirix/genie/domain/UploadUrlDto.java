/*
 * Carries two URL strings, putUrl and getUrl, as plain JSON fields, with nulls left out on write.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UploadUrlDto {

    public String putUrl;
    public String getUrl;
}
