// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** App update: no update is offered unless a test sets offered; the shown one is kept. */
public class AppUpdateClient {
    public static ApkUpgradeInfo offered;
    public static ApkUpgradeInfo shown;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent().putExtra("status", offered != null ? 7 : 3);
        if (offered != null) {
            intent.putExtra("updatesdk_update_info", offered);
        }
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isCompare) {
        shown = info;
    }
}
