// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos.games;

import android.content.Context;

public class Games {
    public static PlayersClient getPlayersClient(Context context) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Context context) {
        return new BuoyClient();
    }
}
