/*
 * Stand-in for China Unicom's sign-in SDK. It answers from the device: a ready China Unicom SIM,
 * its number and an active mobile data connection, and from the app id and key given to init;
 * resultCode "0" is success, and each missing piece has an error code of its own. A successful
 * preGetToken opens the session that oneClickLogin turns into an access token; init starts anew.
 * Not the real SDK.
 */
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

public class UniAccountHelper {

    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private static final int EXPIRES_SECONDS = 600;

    private Context context;
    private String appId;
    private String appKey;
    private String sessionNumber;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.sessionNumber = null;
    }

    public void preGetToken(int timeout, ResultListener listener) {
        String error = check();
        if (error != null) {
            listener.onResult(error);
            return;
        }
        sessionNumber = number();
        String mobile = sessionNumber.substring(0, 3) + "****" + sessionNumber.substring(sessionNumber.length() - 4);
        listener.onResult(answer("0", "prefetch ok", data("mobile", mobile, "expires", EXPIRES_SECONDS)));
    }

    /** Turns the session of the last preGetToken into an access token. */
    public void oneClickLogin(ResultListener listener) {
        if (sessionNumber == null) {
            listener.onResult(answer("2", "no prefetch session", null));
            return;
        }
        sessionNumber = null;
        listener.onResult(answer("0", "login ok", data("access_token", newCode(), "expires_in", EXPIRES_SECONDS)));
    }

    public void mobileAuth(int timeout, ResultListener listener) {
        String error = check();
        listener.onResult(error != null ? error
                : answer("0", "auth ok", data("accessCode", newCode(), "expires", EXPIRES_SECONDS)));
    }

    /** Null when the app and the device can sign in, else the error to answer. */
    private String check() {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return answer("1", "init with appId and appKey first", null);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_READY
                || !Arrays.asList("46001", "46006", "46009").contains(telephony.getSimOperator())) {
            return answer("3", "no China Unicom SIM", null);
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return answer("4", "mobile data is off", null);
        }
        String number = number();
        if (number == null || number.length() < 7) {
            return answer("5", "no phone number", null);
        }
        return null;
    }

    private String number() {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        return number == null ? null : number.replace("+86", "");
    }

    private String newCode() {
        return appId + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject data(String key1, Object value1, String key2, Object value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String answer(String resultCode, String resultMsg, JSONObject resultData) {
        try {
            return new JSONObject().put("resultCode", resultCode).put("resultMsg", resultMsg)
                    .putOpt("resultData", resultData).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
