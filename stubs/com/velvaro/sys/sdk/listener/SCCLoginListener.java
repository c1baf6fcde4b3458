/*
 * Stand-in for the center SDK's login listener. Not the real SDK.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCUserBean;

public abstract class SCCLoginListener {

    public void onSuccess(SCUserBean scUser) {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }
}
