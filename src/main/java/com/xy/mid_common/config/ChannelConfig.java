/*
 * Process-wide static settings that the SDK reads when building its requests. Values stay until
 * overwritten, which is why the tests reset the referrer fields before each run.
 */
package com.xy.mid_common.config;

/** The channel's settings: the game sets its ids; init fills the HUAWEI referrer fields. */
public class ChannelConfig {
    public static boolean huawei_fenbao = false;
    public static boolean isHWNewGame = true;
    /**
     * When true, confirming exit also kills the process, as
     * exitCancelledKeepsTheGameAndMultiProcessExitForcesIt checks.
     */
    public static boolean isMultiProcessExit = false;
    public static String xyChannelId = "";
    public static String appChannel = "";
    public static String cAppId = "";
    public static String cAppKey = "";
    public static String huawei_appid = "";
    public static String pf_channleId = "";
    public static String huawei_callback = "";
    public static String huawei_ext = "";
    public static String huawei_referre_ext = "";
}
