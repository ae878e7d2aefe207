// Stand-in for the Facebook analytics SDK. It loads nothing and sends nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
