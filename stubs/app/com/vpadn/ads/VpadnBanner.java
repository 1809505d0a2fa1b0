/*
 * Stand-in for com.vpadn.ads.VpadnBanner of the Vpon ad SDK, which is not served here: the banner
 * view a custom-event adapter (VponCustomAd) shows. Ads are not rebuilt: the view stays empty and
 * every loadAd reports onVpadnFailedToReceiveAd(NO_FILL) to its listener on the main thread.
 */
package com.vpadn.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/** A Vpon banner ad view. */
public class VpadnBanner extends FrameLayout implements VpadnAd {

    private final String bannerId;
    private final VpadnAdSize adSize;
    private VpadnAdListener listener;
    private boolean destroyed;

    public VpadnBanner(Activity activity, String bannerId, VpadnAdSize adSize, String platform) {
        super(activity);
        this.bannerId = bannerId;
        this.adSize = adSize;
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
        Log.i("VpadnBanner", "no Vpon ads in this build; banner " + bannerId + " "
                + adSize.getWidth() + "x" + adSize.getHeight() + " gets no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onVpadnFailedToReceiveAd(VpadnBanner.this, VpadnAdRequest.VpadnErrorCode.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
