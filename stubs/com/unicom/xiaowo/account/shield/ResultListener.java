/*
 * Stand-in for China Unicom's sign-in SDK listener. Not the real SDK.
 */
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
