// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * HUAWEI ID sign-in. The sign-in screen's result signs in the player named by its "playerId"
 * extra; one with a "statusCode" extra fails with that status; none fails (2012, cancelled).
 */
public class HuaweiIdAuthManager {
    public static String signedInPlayer;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data != null && data.hasExtra("playerId")) {
            signedInPlayer = data.getStringExtra("playerId");
            return new Task<>(new AuthHuaweiId(), null);
        }
        int statusCode = data == null ? 2012 : data.getIntExtra("statusCode", 2012);
        return new Task<>(null, new ApiException(new Status(statusCode, null)));
    }
}
