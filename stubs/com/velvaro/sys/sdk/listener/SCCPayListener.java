/*
 * Stand-in for the center SDK's pay listener. Not the real SDK.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

public interface SCCPayListener {
    void onPaysSuccess(SCPayFKBean scPayFK);

    void onPaysFailure();

    void onPaysCancelOrError();
}
