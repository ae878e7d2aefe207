// Stand-in for the StartApp ad SDK. It loads nothing and shows nothing.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view; no banner is ever loaded into it. */
public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
