/*
 * Holds at most one banner and one interstitial; each new request replaces the object in its
 * field. Both requests build the Vpadn object from the server parameter, attach an adapter that
 * gets this object and AdMob's listener, and start loading. showInterstitial and destroy then act
 * on whatever is stored.
 */
package com.elvirix.genie;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;
import com.vpadn.ads.VpadnInterstitialAd;

import unnamed.BannerAdListenerAdapter;
import unnamed.InterstitialAdListenerAdapter;

/**
 * AdMob mediation custom event that serves Vpon ads: AdMob creates it by class name from the
 * mediation settings and passes the Vpon ad id as the server parameter. The listener adapters
 * forward Vpon's events to AdMob.
 */
public class VponCustomAd implements CustomEventBanner, CustomEventInterstitial {
    private VpadnBanner adView;
    private VpadnInterstitialAd interstitialAd;

    @Override
    public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
                                String serverParameter, AdSize adSize, MediationAdRequest request, Object extras) {
        // AdMob's full width (-1) and automatic height (-2) are Vpon's smart banner values too.
        adView = new VpadnBanner(activity, serverParameter,
                new VpadnAdSize(adSize.getWidth(), adSize.getHeight()), "TW");
        // The listener is attached before loadAd, so events from the load reach the adapter.
        adView.setAdListener(new BannerAdListenerAdapter(this, listener));
        adView.loadAd(new VpadnAdRequest());
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                                      String serverParameter, MediationAdRequest request, Object extras) {
        interstitialAd = new VpadnInterstitialAd(activity, serverParameter, "TW");
        interstitialAd.setAdListener(new InterstitialAdListenerAdapter(this, listener));
        interstitialAd.loadAd(new VpadnAdRequest());
    }

    @Override
    public void showInterstitial() {
        // Does nothing if no interstitial was requested or if destroy already ran.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        // Clearing each field after destroying it makes a second destroy, or a later
        // showInterstitial, do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * These static accessors expose the private fields to other classes. setInterstitialAd can
     * replace or clear the stored interstitial, which changes what showInterstitial and destroy
     * act on.
     */
    public static View getAdView(VponCustomAd ad) {
        return ad.adView;
    }

    public static VpadnInterstitialAd getInterstitialAd(VponCustomAd ad) {
        return ad.interstitialAd;
    }

    public static void setInterstitialAd(VponCustomAd ad, VpadnInterstitialAd interstitialAd) {
        ad.interstitialAd = interstitialAd;
    }
}
