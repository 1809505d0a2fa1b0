/*
 * Binds a fetch response of shop categories, adding an integer version field to what
 * FetchResponseDto declares.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ShopCategoryResponseDto extends FetchResponseDto<ShopCategoryDto> {

    public int version;
}
