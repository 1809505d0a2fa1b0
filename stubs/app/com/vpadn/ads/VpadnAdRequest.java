/*
 * Stand-in for com.vpadn.ads.VpadnAdRequest of the Vpon ad SDK, which is not served here: the
 * request passed to loadAd and its error codes (VpadnErrorCode, used by the listener adapters).
 */
package com.vpadn.ads;

/** A request for a Vpon ad. */
public class VpadnAdRequest {

    /** Why an ad request failed. */
    public enum VpadnErrorCode {
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
        INTERNAL_ERROR
    }

    public VpadnAdRequest() {
    }
}
