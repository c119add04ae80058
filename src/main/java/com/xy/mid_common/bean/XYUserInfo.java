/*
 * The SDK user handed to the game on login. Every field is a string, isGuest and overtime
 * included, and each is stored exactly as passed to the constructor.
 */
package com.xy.mid_common.bean;

public class XYUserInfo {
    public String xyuid;
    public String userName;
    public String isGuest;
    public String channelUid;
    public String token;
    public String overtime;

    public XYUserInfo(String xyuid, String userName, String isGuest, String channelUid, String token, String overtime) {
        this.xyuid = xyuid;
        this.userName = userName;
        this.isGuest = isGuest;
        this.channelUid = channelUid;
        this.token = token;
        this.overtime = overtime;
    }
}
