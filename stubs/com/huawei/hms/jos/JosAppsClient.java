// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/** JOS init (anti-addiction): succeeds at once. */
public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return new Task<>(null, null);
    }
}
