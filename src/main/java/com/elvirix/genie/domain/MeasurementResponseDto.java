/*
 * Binds a fetch response whose items are MeasurementDto values; it declares no fields of its own
 * beyond what FetchResponseDto provides.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MeasurementResponseDto extends FetchResponseDto<MeasurementDto> {
}
