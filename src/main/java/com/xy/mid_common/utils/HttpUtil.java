/*
 * Every SDK request goes through post, which builds a Soul POST to serverUrl plus the path, adds
 * each map entry as a parameter and turns the reply into exactly one callback. A reply with ret 0
 * becomes a Bundle of every top-level field, ret included. A non-zero ret is reported as that code
 * with the msg. A body that is not JSON or lacks ret gives -1 with the body, and a transport error
 * gives -1, "network error".
 */
package com.xy.mid_common.utils;

import android.os.Bundle;

import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.XyConfig;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.ys.soul.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** Posts to the SDK server; an answer with ret 0 comes back as a Bundle of its fields. */
public class HttpUtil {
    public static void post(String path, Map<String, String> params, final MidCallback callback) {
        // serverUrl is read on every call, so a test that switches it takes effect from the next
        // post.
        PostRequest request = Soul.loopPost(XyConfig.serverUrl + "/" + path);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Parameters are added in the map's iteration order, which is unspecified for the
            // HashMaps most callers pass.
            request.params(param.getKey(), param.getValue(), new boolean[0]);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // getInt throws JSONException when ret is missing or not a number, which sends
                    // the reply to the catch below as code -1.
                    int ret = json.getInt("ret");
                    if (ret != 0) {
                        // The server's ret becomes the error code, and optString gives an empty
                        // message when msg is absent. For example, {"ret":-3,"msg":"x"} calls
                        // onFail(-3, "x").
                        callback.onFail(ret, json.optString("msg"));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundle.putString(key, json.getString(key));
                    }
                    callback.onSuccess(bundle);
                } catch (JSONException e) {
                    // The raw body goes into the message, so whoever handles the failure can see
                    // what came back.
                    callback.onFail(-1, "bad answer: " + response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Every transport failure maps to -1, the same code as a malformed reply; only the
                // log shows which path and body were involved.
                LogUtil.e(path + " onError:" + response.body());
                callback.onFail(-1, "network error");
            }
        });
    }
}
