// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    /**
     * Keeps nothing here; the HMS utility holds on to the context to load its resources.
     */
    public static void setmContext(Context context) {
    }
}
