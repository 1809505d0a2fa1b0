/*
 * Stand-in for com.vpadn.ads.VpadnAdListener of the Vpon ad SDK, which is not served here: the
 * callbacks that BannerAdListenerAdapter and InterstitialAdListenerAdapter implement.
 */
package com.vpadn.ads;

/** Events of a Vpon ad. */
public interface VpadnAdListener {

    void onVpadnReceiveAd(VpadnAd ad);

    void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode);

    void onVpadnPresentScreen(VpadnAd ad);

    void onVpadnDismissScreen(VpadnAd ad);

    void onVpadnLeaveApplication(VpadnAd ad);
}
