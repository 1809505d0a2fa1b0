/*
 * A diary entry whose record date is kept as a string; every field is boxed, and null fields are
 * left out on write.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DiaryDto {

    public Long id;
    public Integer emotion;
    public String recordDate;
    public String content;
    public Long lastModified;
}
