/*
 * What the game asks to buy: money as a string such as "6", the product id, and sdkUid, all posted
 * unchanged to pay/order.
 */
package com.xy.mid_common.config;

public class PayInfo {
    public String money;
    public String productId;
    public String sdkUid;
}
