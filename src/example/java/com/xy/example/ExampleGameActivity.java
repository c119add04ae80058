/*
 * Runs the SDK inside one activity and prints every answer it gets. onCreate points XyConfig at a
 * process-wide SdkServer, sets the channel ids, seeds the referrer row and registers its content
 * provider, then builds XYFunction with a printing UserListener. startGame, login, enterGame and
 * pay are the game's actions, and each passes straight to the SDK. Lifecycle calls and the back
 * key are forwarded as well. Every answer ends in print, so the events list is what the runs and
 * tests inspect, and the config and provider have to be in place before startGame calls init.
 */
package com.xy.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.appmarket.ReferrerProvider;
import com.xy.XYFunction;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.server.SdkServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: does the host's part for the HUAWEI channel (its config, the SDK server
 * stand-in, the referrer provider, the lifecycle) and prints every callback it gets.
 */
public class ExampleGameActivity extends Activity {
    /** The SDK server stand-in, one for the process, as the game's server would be. */
    public static SdkServer server;
    public XYFunction sdk;
    /** Every callback, as printed. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so only the first activity in a process creates the server; later
        // activities reuse it and its records.
        if (server == null) {
            try {
                server = new SdkServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The SDK reads these statics when it builds each request, so they are set again on every
        // onCreate, which also undoes any test that pointed serverUrl elsewhere.
        XyConfig.serverUrl = server.url();
        XyConfig.huawei_notify_url = server.url() + "/pay/notify";
        ChannelConfig.huawei_fenbao = true;
        ChannelConfig.xyChannelId = "1001";
        ChannelConfig.appChannel = "huawei";
        ChannelConfig.cAppId = "104000001";
        ChannelConfig.cAppKey = "890086000001";
        // Each onCreate replaces this package's row. The tests check what init makes of it, for
        // example pf_channleId "ag-spring" and huawei_callback "cb-42" from the JSON value.
        ReferrerProvider.rows.put(getPackageName(), new String[]{"1700000000000", "1700000090000", "1700000030000",
                "{\"channel\":\"ag-spring\",\"callback\":\"cb-42\",\"taskid\":\"t-7\"}",
                "%257B%2522campaign%2522%253A%2522spring%2522%257D"});
        // Registers the provider under that authority, so the SDK's referrer query during init
        // reaches the seeded rows.
        Robolectric.setupContentProvider(ReferrerProvider.class, "com.huawei.appmarket.commondata");

        sdk = new XYFunction();
        // The listener only prints. Tests match the printed prefixes, such as "loginSuccess
        // xyuid=" or "loginFail -3".
        sdk.setUserListener(new UserListener() {
            @Override
            public void loginSuccess(XYUserInfo userInfo) {
                print("loginSuccess xyuid=" + userInfo.xyuid + " token=" + userInfo.token + " overtime=" + userInfo.overtime);
            }

            @Override
            public void loginFail(int errorCode, String msg) {
                print("loginFail " + errorCode + " " + msg);
            }

            @Override
            public void logout() {
                print("logout");
            }
        });
        sdk.initApplication(getApplication());
        sdk.onCreate(this, savedInstanceState);
    }

    public void startGame() {
        sdk.init(this, callback("init"));
    }

    public void login() {
        sdk.login(this);
    }

    /**
     * The same role is reported twice, as created and as loaded, which is why the run waits for
     * two role records on the server.
     */
    public void enterGame() {
        RoleInfo role = new RoleInfo();
        role.roleId = "role-1";
        role.roleName = "Knight";
        role.serverId = "s-3";
        sdk.createRoleInfo(this, role);
        sdk.loadGameInfo(this, role);
    }

    public void pay(String money) {
        PayInfo payInfo = new PayInfo();
        payInfo.money = money;
        payInfo.productId = "gems";
        sdk.recharge(this, payInfo, callback("pay"));
    }

    /**
     * Tags each answer with the job name, giving lines such as "pay onFail -101 msg" or "init
     * onSuccess Bundle[...]" that tests find by prefix.
     */
    public MidCallback callback(final String job) {
        return new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                print(job + " onSuccess " + bundle);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                print(job + " onFail " + errorCode + " " + errMsg);
            }
        };
    }

    /**
     * events is copy-on-write, so tests can stream over it while SDK callbacks are still adding
     * lines.
     */
    void print(String line) {
        events.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, whatever the SDK returns, so the activity never finishes
        // on back by itself; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdk.onKeyDown(this, keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
