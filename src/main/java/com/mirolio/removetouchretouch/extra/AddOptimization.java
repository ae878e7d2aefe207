/*
 * Keeps the context from the last constructor call; loadADAudiounce then builds an Audience
 * Network interstitial for BG_Intertitial_KEY, loads it and shows it as soon as it loads. Each
 * call replaces the held ad.
 */
package com.mirolio.removetouchretouch.extra;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads the audience interstitial and shows it once it has loaded. The context is kept from the
 * last construction; before any, loading does nothing.
 */
public class AddOptimization {
    private static Context context;
    private static InterstitialAd interstitialAd;

    public AddOptimization(Context context) {
        AddOptimization.context = context;
    }

    public static void loadADAudiounce() {
        // Until an instance has been constructed there is no context to build the ad with.
        if (context == null) {
            return;
        }
        interstitialAd = new InterstitialAd(context, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows at load time, so the ad appears whenever loading completes; onError is
                // empty, so a failed load shows nothing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
