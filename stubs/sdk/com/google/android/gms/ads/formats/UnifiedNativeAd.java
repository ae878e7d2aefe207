// Stand-in for the Google Mobile Ads (AdMob) SDK. It loads nothing and shows nothing.
package com.google.android.gms.ads.formats;

/** Only used as a field type by the app; nothing is ever loaded. */
public abstract class UnifiedNativeAd {
}
