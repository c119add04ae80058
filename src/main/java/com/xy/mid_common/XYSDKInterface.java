/*
 * Base class for a channel: the game sets a listener, then calls init, login, the role methods and
 * recharge, and forwards its lifecycle. The shared work is posting forms to the SDK server through
 * HttpUtil. init sends the channel fields read from ChannelConfig and XyConfig, and the three role
 * methods share reportRole. Subclasses supply login and recharge and may override the empty
 * lifecycle hooks. userInfo, the signed-in user, is what reportRole reads and logout clears.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.HttpUtil;
import com.xy.mid_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/** The SDK's channel interface: the game creates the channel's implementation and calls it. */
public abstract class XYSDKInterface {

    protected UserListener mUserListener;
    /**
     * Null before login and after logout; while it is null, role reports go out with an empty
     * xyuid.
     */
    protected XYUserInfo userInfo;

    public void setUserListener(UserListener userListener) {
        mUserListener = userListener;
    }

    /**
     * Must run before init, whose form carries XyConfig.packageName.
     */
    public void initApplication(Application application) {
        XyConfig.packageName = application.getPackageName();
    }

    /** Reports the start, with the channel fields, to the SDK server and answers with its reply. */
    public void init(Activity activity, MidCallback midCallback) {
        Map<String, String> form = new HashMap<>();
        form.put("xysdk_pid", ChannelConfig.xyChannelId);
        form.put("appChannel", ChannelConfig.appChannel);
        form.put("packageName", XyConfig.packageName);
        // Fields still at their defaults, such as an OAID not yet fetched, are posted as empty
        // strings.
        form.put("oaid", XyConfig.oaid);
        form.put("huawei_appid", ChannelConfig.huawei_appid);
        form.put("pf_channleId", ChannelConfig.pf_channleId);
        form.put("huawei_callback", ChannelConfig.huawei_callback);
        form.put("huawei_ext", ChannelConfig.huawei_ext);
        form.put("huawei_referre_ext", ChannelConfig.huawei_referre_ext);
        // The caller's callback gets the reply directly: a Bundle of the reply's fields on ret 0,
        // otherwise the code and message.
        HttpUtil.post("init", form, midCallback);
    }

    public abstract void login(Activity activity);

    /**
     * Only forgets the user; this base never calls mUserListener.logout.
     */
    public void logout(Activity activity) {
        userInfo = null;
    }

    public abstract void recharge(Activity activity, PayInfo payInfo, MidCallback callback);

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        reportRole("createRoleInfo", roleInfo);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        reportRole("loadGameInfo", roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        reportRole("upgradeRoleInfo", roleInfo);
    }

    /**
     * Posts one record per call, tagged with the caller's type. The outcome is only logged under
     * the xysdk tag and never reaches the game.
     */
    private void reportRole(final String type, RoleInfo roleInfo) {
        Map<String, String> form = new HashMap<>();
        form.put("type", type);
        form.put("xyuid", userInfo == null ? "" : userInfo.xyuid);
        form.put("roleId", roleInfo.roleId);
        form.put("roleName", roleInfo.roleName);
        form.put("serverId", roleInfo.serverId);
        HttpUtil.post("role", form, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.e(type + " reported");
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                LogUtil.e(type + " report fail:" + errorCode + " " + errMsg);
            }
        });
    }

    /**
     * The base handles no key and returns false.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    /** Finishes the activity and ends the process. */
    public void forceExit(Activity activity) {
        // The process is killed right after finish, so nothing later in the caller runs; under
        // Robolectric, ShadowProcess records the kill instead.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
