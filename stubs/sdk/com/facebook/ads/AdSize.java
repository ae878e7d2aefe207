// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
