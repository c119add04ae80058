// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * Both arguments are dropped, so onExit never runs.
     */
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
