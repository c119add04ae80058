/*
 * Lazily creates one shared instance whose only job is to post a pay order form and hand the
 * server's reply straight to the caller.
 */
package com.xy.mid_common.utils;

import android.app.Activity;

import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelPayUtil {
    private static ChannelPayUtil instance;

    public static ChannelPayUtil getInstance() {
        if (instance == null) {
            instance = new ChannelPayUtil();
        }
        return instance;
    }

    /** Asks the SDK server for an order: the Bundle holds orderId, notifyUrl and price as sent. */
    public void startPay(Activity activity, PayInfo payInfo, MidCallback callback) {
        // The channel ids are read from ChannelConfig at call time. The payInfo fields go as
        // given, null included, so a PayInfo without sdkUid still posts.
        Map<String, String> form = new HashMap<>();
        form.put("xysdk_pid", ChannelConfig.xyChannelId);
        form.put("appChannel", ChannelConfig.appChannel);
        form.put("money", payInfo.money);
        form.put("productId", payInfo.productId);
        form.put("sdkUid", payInfo.sdkUid);
        HttpUtil.post("pay/order", form, callback);
    }
}
