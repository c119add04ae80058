// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here, unlike AGConnect, which gates network access by it.
     */
    public void setAccessNetwork(boolean accessNetwork) {
    }
}
