// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
