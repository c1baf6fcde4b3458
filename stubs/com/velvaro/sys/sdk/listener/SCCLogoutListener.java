/*
 * Stand-in for the center SDK's logout listener. Not the real SDK.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCLogoutListener {
    void onLogout();
}
