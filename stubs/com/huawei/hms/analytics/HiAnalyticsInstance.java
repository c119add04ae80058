// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Analytics: keeps the user profile it was given. */
public class HiAnalyticsInstance {
    public final Map<String, String> userProfile = new HashMap<>();

    public void setUserProfile(String name, String value) {
        userProfile.put(name, value);
    }
}
