/*
 * Stand-in for the center SDK's signed-in user. Not the real SDK.
 */
package com.velvaro.sys.sdk.bean;

public class SCUserBean {

    private final String userName;
    private final String token;

    public SCUserBean(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
