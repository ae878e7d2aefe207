// Stand-in for the Google Mobile Ads (AdMob) SDK. It loads nothing and shows nothing.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
