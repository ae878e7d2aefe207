// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** render() returns an empty view. */
public class NativeBannerAdView extends FrameLayout {
    public enum Type {
        HEIGHT_120
    }

    private NativeBannerAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new NativeBannerAdView(context);
    }
}
