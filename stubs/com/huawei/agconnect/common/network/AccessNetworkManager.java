// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.agconnect.common.network;

/** AGConnect's network switch: keeps whether network access is allowed. */
public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();
    public boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        this.accessNetwork = accessNetwork;
    }
}
