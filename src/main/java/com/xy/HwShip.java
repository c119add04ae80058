/*
 * Maps the delivery server's JSON reply; isSuccess treats ret 0 as delivered.
 */
package com.xy;

import com.xy.gson.annotations.SerializedName;

public class HwShip {

    @SerializedName("ret")
    public int ret;
    @SerializedName("msg")
    public String msg;

    public boolean isSuccess() {
        return ret == 0;
    }


}
