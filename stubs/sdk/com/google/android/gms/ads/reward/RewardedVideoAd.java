// Stand-in for the Google Mobile Ads (AdMob) SDK. It loads nothing and shows nothing.
package com.google.android.gms.ads.reward;

/** Only used as a field type by the app; nothing is ever loaded. */
public interface RewardedVideoAd {
}
