/*
 * Carries the login verify outcome: the server's user, or its error code and message.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.LoginUserInfo;

public interface LoginVerifyCallback {
    void onSuccess(LoginUserInfo loginUserInfo);

    void onFail(int errorCode, String errMsg);
}
