/*
 * Wraps the carrier account SDK's three asynchronous steps and turns each JSON reply into either a
 * result or a JiYanException: a pre-fetch of a masked phone number, a one-click login that returns
 * an access token, and a mobile auth that returns an access code. Only preLogin initialises
 * UniAccountHelper with the app ID and secret from GlobalAuthInfo, so it must run before the other
 * two. Successful replies write phone, token or expiry into the shared static GlobalAuthInfo.
 * Every branch of each listener ends in a single completionHandler call.
 */
package com.ixrenix.jiyansdk.unicom;

import android.content.Context;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.MainThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AuthHelper
 * @Description: 认证流程
 */
public class AuthHelper{
    private static final String TAG = AuthHelper.class.getName();
    /**
     * Passed to preGetToken and mobileAuth; oneClickLogin takes no timeout.
     */
    private static final int timeout = 10000;

    /**
     * 预取号，获取脱敏手机号
     */
    public static void preLogin(final CompletionCallback callback) {
        final Context context = ApplicationContext.context;
        final String APP_ID = GlobalAuthInfo.getAppID();
        final String APP_KEY = GlobalAuthInfo.getAppSecret();
        // Initialisation is repeated on every preLogin call with whatever credentials
        // GlobalAuthInfo holds at that moment; oneClickLogin and getAccessCode rely on it having
        // happened.
        UniAccountHelper.getInstance().init(context, APP_ID, APP_KEY);
        UniAccountHelper.getInstance().preGetToken(timeout, new ResultListener() {
            @Override
            public void onResult(String unikey) {
                try {
                    JSONObject uniJson = new JSONObject(unikey);
                    String resultCode = uniJson.optString("resultCode");
                    String resultMsg = uniJson.optString("resultMsg");
                    // Only a resultCode of "0" counts as success; any other code, including a
                    // missing one (optString gives an empty string), is reported with the SDK's
                    // own code and message.
                    if ("0".equals(resultCode)) {
                        JSONObject resultData = uniJson.optJSONObject("resultData");
                        // optJSONObject returns null when resultData is absent, so this
                        // dereference then throws NullPointerException, which the catch below
                        // reports as code 99999 rather than 90011.
                        String securityPhone = resultData.optString("mobile");
                        String expiresTime = resultData.optString("expires");
                        GlobalAuthInfo.setSecurityPhone(securityPhone);
                        GlobalAuthInfo.setExpiresIn(expiresTime);
                        // The phone is read back from GlobalAuthInfo after being stored, so the
                        // callback sees the same value that later readers will.
                        completionHandler(GlobalAuthInfo.getSecurityPhone(), null, callback);
                    } else {
                        completionHandler(null, new JiYanException(resultCode, resultMsg, unikey), callback);
                    }
                } catch (Exception e) {
                    // Malformed JSON (90011) is told apart from any other failure (99999); both
                    // keep the raw reply as the third argument for diagnosis.
                    if (e instanceof JSONException) {
                        completionHandler(null, new JiYanException("90011", e.getMessage(), unikey), callback);
                    } else {
                        completionHandler(null, new JiYanException("99999", e.getMessage(), unikey), callback);
                    }
                }
            }
        });
    }

    /**
     * 一键登录获取accessToken
     */
    public static void oneClickLogin(final CompletionCallback callback) {
        UniAccountHelper.getInstance().oneClickLogin(new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject uniJson = new JSONObject(result);
                    String resultCode = uniJson.optString("resultCode");
                    // Unlike preLogin, the expiry field here is expires_in, and failures ignore
                    // resultMsg, using a fixed code 90009 with the raw reply attached.
                    if ("0".equals(resultCode)) {
                        JSONObject resultData = uniJson.optJSONObject("resultData");
                        String expiresTime = resultData.optString("expires_in");
                        String accessToken = resultData.optString("access_token");
                        GlobalAuthInfo.setExpiresIn(expiresTime);
                        GlobalAuthInfo.setAccessToken(accessToken);
                        // Any stored access code is cleared at the same time as the new token and
                        // expiry are stored.
                        GlobalAuthInfo.setAccessCode("");
                        completionHandler(accessToken, null, callback);
                    } else {
                        completionHandler(null, new JiYanException("90009", "认证失败", result), callback);
                    }
                } catch (Exception e) {
                    if (e instanceof JSONException) {
                        completionHandler(null, new JiYanException("90011", e.getMessage(), result), callback);
                    } else {
                        completionHandler(null, new JiYanException("99999", e.getMessage(), result), callback);
                    }
                }
            }
        });
    }

    /**
     * 获取授权码
     */
    public static void getAccessCode(final CompletionCallback callback) {
        UniAccountHelper.getInstance().mobileAuth(timeout, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject uniJson = new JSONObject(result);
                    String resultCode = uniJson.optString("resultCode");
                    String resultMsg = uniJson.optString("resultMsg");
                    if ("0".equals(resultCode)) {
                        JSONObject resultData = uniJson.optJSONObject("resultData");
                        String accessCode = resultData.optString("accessCode");
                        GlobalAuthInfo.setAccessCode("");
                        GlobalAuthInfo.setExpiresIn("");
                        completionHandler(accessCode, null, callback);
                    } else {
                        completionHandler(null, new JiYanException(resultCode, resultMsg, result), callback);
                    }
                } catch (Exception e) {
                    if (e instanceof JSONException) {
                        completionHandler(null, new JiYanException("90011", e.getMessage(), result), callback);
                    } else {
                        completionHandler(null, new JiYanException("99999", e.getMessage(), result), callback);
                    }
                }
            }
        });
    }

    /**
     * Hands the outcome to MainThread.postIfNeed, so callers receive it inside
     * MainThreadCallback.handler. On every path above, exactly one of result and error is
     * non-null, and a success result is never null because optString returns "" for missing
     * fields. The callback must not be null, since it is dereferenced inside the posted handler.
     */
    static < T > void completionHandler(final T result, final JiYanException error, final CompletionCallback callback) {
        MainThread.postIfNeed(new MainThread.MainThreadCallback() {
            @Override
            public void handler() {
                callback.handler(result, error);
            }
        });
    }

}
