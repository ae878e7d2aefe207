// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
