/*
 * What the game hears about the user: a login with its SDK user, a login failure with code and
 * message, or a logout.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.XYUserInfo;

public interface UserListener {
    void loginSuccess(XYUserInfo userInfo);

    void loginFail(int errorCode, String msg);

    void logout();
}
