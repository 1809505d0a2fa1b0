/*
 * Stand-in for com.vpadn.ads.VpadnAd of the Vpon ad SDK, which is not served here: the common type
 * of the Vpon banner and interstitial that VpadnAdListener callbacks receive. Ads are not rebuilt.
 */
package com.vpadn.ads;

/** A Vpon ad (banner or interstitial). */
public interface VpadnAd {

    boolean isReady();

    void loadAd(VpadnAdRequest request);

    void setAdListener(VpadnAdListener listener);
}
