/*
 * Stand-in for the center SDK's init listener. Not the real SDK.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCInitializeListener {
    void initback(int errorno);
}
