/*
 * Binds a fetch response whose items are ShopOrderDto values; it adds no fields of its own.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopOrderResponseDto extends FetchResponseDto<ShopOrderDto> {

}
