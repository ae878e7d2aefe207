// Stand-in for the Facebook Audience Network ad SDK. It loads nothing and shows nothing.
package com.facebook.ads;

public class AdError {
    static final int NO_FILL_CODE = 1001;
    static final String NO_FILL_MESSAGE = "No fill";

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static AdError noFill() {
        return new AdError(NO_FILL_CODE, NO_FILL_MESSAGE);
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
