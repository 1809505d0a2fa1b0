package com.elvirix.genie.domain;

/**
 * This is the same fixed-type page pattern, here for FoodDto elements.
 */
public class PageDto$PageDtoFood extends PageDto<FoodDto> {
}
