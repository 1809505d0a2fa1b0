/*
 * Fetch-period response whose data array holds AssignmentDto items; it adds no fields and only
 * fixes the generic type for the JSON mapper.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AssignmentResponseDto extends FetchPeriodResponseDto<AssignmentDto>{
}
