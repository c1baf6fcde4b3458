/*
 * Stand-in for the center SDK's pay feedback: the order that was paid. Not the real SDK.
 */
package com.velvaro.sys.sdk.bean;

public class SCPayFKBean {

    private final String cpOrderID;

    public SCPayFKBean(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }
}
