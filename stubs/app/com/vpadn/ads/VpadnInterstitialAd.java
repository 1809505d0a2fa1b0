/*
 * Stand-in for com.vpadn.ads.VpadnInterstitialAd of the Vpon ad SDK, which is not served here: the
 * interstitial a custom-event adapter (VponCustomAd) keeps and InterstitialAdListenerAdapter
 * destroys. Ads are not rebuilt: it is never ready, show() does nothing, and every loadAd reports
 * onVpadnFailedToReceiveAd(NO_FILL) to its listener on the main thread.
 */
package com.vpadn.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A Vpon full-screen ad. */
public class VpadnInterstitialAd implements VpadnAd {

    private final String adId;
    private VpadnAdListener listener;
    private boolean destroyed;

    public VpadnInterstitialAd(Activity activity, String adId, String platform) {
        this.adId = adId;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setAdListener(VpadnAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(VpadnAdRequest request) {
        Log.i("VpadnInterstitialAd", "no Vpon ads in this build; interstitial " + adId + " gets no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onVpadnFailedToReceiveAd(VpadnInterstitialAd.this, VpadnAdRequest.VpadnErrorCode.NO_FILL);
                }
            }
        });
    }

    /** Shows the ad if it is ready; it never is here. */
    public void show() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
