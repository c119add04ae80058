// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** The device's OAID: one id for this run. */
public class AdvertisingIdClient {
    private static final String OAID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return OAID;
        }

        /**
         * Always false here, whatever the device setting, unlike the HMS client.
         */
        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
