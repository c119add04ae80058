/*
 * Receives a player fetch's result: the SDK user, or an error code and message.
 */
package com.xy;

import com.xy.mid_common.bean.XYUserInfo;

public interface HWCallback {
    void onSuccess(XYUserInfo xyUserInfo);

    void onFail(int errorCode, String msg);
}
