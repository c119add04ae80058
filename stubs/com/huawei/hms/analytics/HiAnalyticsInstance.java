// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
    /**
     * Records nothing, unlike HiAnalytics.
     */
    public void setUserProfile(String name, String value) {
    }
}
