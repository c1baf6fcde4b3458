/*
 * Stand-in for China Mobile's sign-in SDK listener. Not the real SDK.
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int cmd, JSONObject jsonObj);
}
