/*
 * Stores the OAID under key "oaid" in the private xysdk preferences, which the start-up test reads
 * back.
 */
package com.xy.mid_common.utils;

import android.content.Context;

public class PreferenceUtil {
    public static void setOAID(Context context, String oaid) {
        context.getSharedPreferences("xysdk", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
    }
}
