package com.elvirix.genie.domain;

/**
 * This concrete subclass keeps the element type visible to deserializers despite erasure.
 */
public class PageDto$PageDtoFeedDigest extends PageDto<FeedDigestDto> {
}
