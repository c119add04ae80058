/*
 * The game's role as reported to the SDK server: id, name and server id, all posted unchanged.
 */
package com.xy.mid_common.config;

public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
}
