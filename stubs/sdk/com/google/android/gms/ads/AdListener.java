// Stand-in for the Google Mobile Ads (AdMob) SDK. It loads nothing and shows nothing.
package com.google.android.gms.ads;

/** Every callback is empty, so subclasses may override any of them and call super. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
