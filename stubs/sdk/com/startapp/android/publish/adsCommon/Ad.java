// Stand-in for the StartApp ad SDK. It loads nothing and shows nothing.
package com.startapp.android.publish.adsCommon;

/** Base type handed to the listeners. */
public abstract class Ad {
}
