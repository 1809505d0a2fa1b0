/*
 * Pairs an id with its last-modified stamp; both are primitives that default to 0.
 */
package com.elvirix.genie.domain;

public class DigestDto {
    public long id;
    public long lastModified;
}
