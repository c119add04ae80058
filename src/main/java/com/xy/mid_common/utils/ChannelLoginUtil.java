/*
 * Turns a channel's "&k=v" login parameters into a form and posts it to login/verify. The reply's
 * xyuid, token and overtime are copied into a LoginUserInfo for the caller, and any failure is
 * logged and passed on unchanged.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelLoginUtil {
    /** Sends the channel's "&k=v" pairs (values URL-encoded where needed) to the SDK server. */
    public static void loginVerify(Activity activity, String appChannel, StringBuilder params,
                                   final LoginVerifyCallback callback) {
        // Keeps appChannel first and the pairs in their given order; a repeated key keeps its
        // first position but takes the last value.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appChannel", appChannel);
        // A leading '&' yields an empty first piece, which the check below skips, as it does a
        // pair without '=' or with an empty key. Example: "&uid=p%201&ts=9" gives uid "p 1" and ts
        // "9".
        for (String pair : params.toString().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Only the value is decoded, so a '+' in it becomes a space; the key is used as
                // written.
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        HttpUtil.post("login/verify", form, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                LoginUserInfo loginUserInfo = new LoginUserInfo();
                // A field missing from the reply comes out null, because Bundle.getString returns
                // null for an absent key.
                loginUserInfo.xyuid = bundle.getString("xyuid");
                loginUserInfo.token = bundle.getString("token");
                loginUserInfo.overtime = bundle.getString("overtime");
                callback.onSuccess(loginUserInfo);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                LogUtil.e("loginVerify fail:" + errorCode + " " + errMsg);
                callback.onFail(errorCode, errMsg);
            }
        });
    }
}
