/*
 * Process-wide SDK settings read each time a request is built, so changing serverUrl affects only
 * later posts.
 */
package com.xy.mid_common.config;

public class XyConfig {
    public static String packageName = "";
    public static String oaid = "";
    public static String huawei_setp = "1";
    /** The SDK server's address. */
    public static String serverUrl = "http://127.0.0.1:8080";
    /** Where a purchase is delivered when no order of this run named a notifyUrl. */
    public static String huawei_notify_url = "https://pay.vendor.example/payget/huaweixyfxv2notify";
}
