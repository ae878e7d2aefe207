// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Never loads; loadAd() always reports "no fill" to the listener, on the main thread. */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = adListener;
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.noFill());
                }
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
