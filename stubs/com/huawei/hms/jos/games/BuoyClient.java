// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos.games;

/** The floating buoy: keeps whether it is shown. */
public class BuoyClient {
    public static boolean shown;

    /**
     * Draws no window here.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
