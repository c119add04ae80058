/*
 * The SDK's general answer: a Bundle of string fields on success, or an error code and message.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle bundle);

    void onFail(int errorCode, String errMsg);
}
