package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.Charset;

/**
 * The user's synced settings: background, quote categories, shipping contact and the paid expert
 * feature's expiry (set by the server only). The hash of the six user values tells whether they
 * changed since the last sync.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserSettingDto {

    public String background;

    public Long quotes;

    public String email;

    public String name;

    public String tel;

    public String addr;

    public Long featureExpertExpire;

    public Long lastModified;

    public String mm3Hash;

    /** MurmurHash3 (x86, 32 bit, seed 0) of the six values, as 8 hex digits. */
    public String computeMm3Hash() {
        byte[] data = joined().getBytes(Charset.forName("UTF-8"));
        int h = 0;
        int i = 0;
        for (; i + 4 <= data.length; i += 4) {
            int k = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 | (data[i + 3] & 0xff) << 24;
            h ^= mix(k);
            h = Integer.rotateLeft(h, 13) * 5 + 0xe6546b64;
        }
        int k = 0;
        for (int shift = 0; i < data.length; i++, shift += 8) k |= (data[i] & 0xff) << shift;
        h ^= mix(k);
        h ^= data.length;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return String.format("%08x", h);
    }

    /** The hash stored as "hs" before the mm3 hash: SHA-1 of the same values. */
    public String computeLegacyHash() {
        return DigestUtils.shaHex(joined());
    }

    private static int mix(int k) {
        k *= 0xcc9e2d51;
        k = Integer.rotateLeft(k, 15);
        return k * 0x1b873593;
    }

    private String joined() {
        return background + "|" + quotes + "|" + email + "|" + name + "|" + tel + "|" + addr;
    }
}
