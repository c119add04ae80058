/*
 * Writes every SDK message at error level under the tag xysdk, which the example run filters on.
 */
package com.xy.mid_common.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("xysdk", msg);
    }
}
