package com.mirolio.removetouchretouch.extra;

/**
 * One entry of the other-apps grid: a title, the app's package and its banner drawable.
 */
public class CommonAllApp {
    private final String appName;
    private final String packageName;
    private final int banner;

    public CommonAllApp(String appName, String packageName, int banner) {
        this.appName = appName;
        this.packageName = packageName;
        this.banner = banner;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getBanner() {
        return banner;
    }
}
