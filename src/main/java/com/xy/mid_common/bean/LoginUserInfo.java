/*
 * Holds the login verify reply: xyuid, token and overtime, each as the string the server sent, or
 * null if absent.
 */
package com.xy.mid_common.bean;

public class LoginUserInfo {
    public String xyuid;
    public String token;
    public String overtime;
}
