/*
 * Stand-in for the center SDK's play-info upload listener. Not the real SDK.
 */
package com.velvaro.sys.sdk.listener;

public abstract class SCCUploadPlayInfoListener {

    public void onSuccess(String msg) {
    }

    public void onFailure(String msg) {
    }
}
