/*
 * Stand-in for the center SDK's role bean. Not the real SDK.
 */
package com.velvaro.sys.sdk.bean;

public class SCRoleInfo {

    private final String roleName;
    private final int roleLevel;
    private final String serverId;
    private final String moneyNum;

    public SCRoleInfo(String roleName, int roleLevel, String serverId, String moneyNum) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.moneyNum = moneyNum;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getMoneyNum() {
        return moneyNum;
    }
}
