/*
 * Relays Vpadn interstitial ad events to an AdMob custom-event interstitial listener. On dismissal
 * or failure, it first destroys the interstitial held by the wrapped VponCustomAd and clears it,
 * so no old ad is kept. The other events pass straight through.
 */
package unnamed;

import com.elvirix.genie.VponCustomAd;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest;

public class InterstitialAdListenerAdapter implements VpadnAdListener {
    final VponCustomAd vponAd;
    final CustomEventInterstitialListener listener;

    public InterstitialAdListenerAdapter(VponCustomAd vponAd, CustomEventInterstitialListener listener) {
        this.vponAd = vponAd;
        this.listener = listener;
    }
    @Override
    public void onVpadnDismissScreen(VpadnAd ad) {
        // The null check lets a later dismiss or failure callback pass without destroying the ad
        // twice.
        if (VponCustomAd.getInterstitialAd(vponAd) != null) {
            VponCustomAd.getInterstitialAd(vponAd).destroy();
            VponCustomAd.setInterstitialAd(vponAd, null);
        }
        listener.onDismissScreen();
    }

    @Override
    public void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode) {
        if (VponCustomAd.getInterstitialAd(vponAd) != null) {
            VponCustomAd.getInterstitialAd(vponAd).destroy();
            VponCustomAd.setInterstitialAd(vponAd, null);
        }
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
        // Unlike the banner adapter, no view is passed on.
        listener.onReceivedAd();
    }


}
