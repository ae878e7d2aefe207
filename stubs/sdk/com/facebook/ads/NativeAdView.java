// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** render() returns an empty view. */
public class NativeAdView extends FrameLayout {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new NativeAdView(context);
    }
}
