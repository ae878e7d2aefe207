// Stand-in for the Google Mobile Ads (AdMob) SDK. It loads nothing and shows nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code passed to AdListener.onAdFailedToLoad: the request went through but no ad was returned. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
