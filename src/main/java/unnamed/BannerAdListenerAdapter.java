/*
 * Relays Vpadn banner ad events one-to-one to an AdMob custom-event banner listener, dropping the
 * Vpadn ad and error code along the way.
 */
package unnamed;

import com.elvirix.genie.VponCustomAd;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;

public class BannerAdListenerAdapter implements VpadnAdListener {
    final VponCustomAd vponAd;
    final CustomEventBannerListener listener;

    public BannerAdListenerAdapter(VponCustomAd vponAd, CustomEventBannerListener listener) {
        this.vponAd = vponAd;
        this.listener = listener;
    }
    @Override
    public void onVpadnDismissScreen(VpadnAd ad) {
        listener.onDismissScreen();
    }

    @Override
    public void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onVpadnLeaveApplication(VpadnAd ad) {
        listener.onLeaveApplication();
    }

    @Override
    public void onVpadnPresentScreen(VpadnAd ad) {
        listener.onPresentScreen();
    }

    @Override
    public void onVpadnReceiveAd(VpadnAd ad) {
        // The banner view handed on comes from the wrapped VponCustomAd, not from the ad argument.
        listener.onReceivedAd(VponCustomAd.getAdView(vponAd));
    }

}
