/*
 * Stand-in for China Mobile's sign-in SDK. It answers from the device: a ready China Mobile SIM,
 * its number and an active mobile data connection, and from the app id and key it is given;
 * resultCode 103000 is success, and each missing piece has an error code of its own. A successful
 * loginAuth or mobileAuth opens the session that oneClickLogin turns into a token; one that
 * mobileAuth opened needs its access code back. getPhoneInfo starts anew.
 * Not the real SDK.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Arrays;

public class AuthnHelper {

    private static AuthnHelper instance;

    private final Context context;
    private String sessionNumber;
    private String issuedCode;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int requestCode) {
        sessionNumber = null;
        JSONObject result = check(appId, appKey);
        listener.onGetTokenComplete(requestCode, result != null ? result : answer(103000, "prefetch ok"));
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        JSONObject result = check(appId, appKey);
        if (result == null) {
            sessionNumber = number();
            issuedCode = null;
            result = put(put(answer(103000, "login ok"), "securityphone", mask(sessionNumber)),
                    "token", token(appId, sessionNumber));
        }
        listener.onGetTokenComplete(requestCode, result);
    }

    /** Turns the open session into a token; a session from mobileAuth needs its access code. */
    public void oneClickLogin(String accessCode, TokenListener listener) {
        JSONObject result = sessionNumber == null ? answer(103105, "no login session")
                : issuedCode != null && !issuedCode.equals(accessCode) ? answer(103106, "wrong access code")
                : put(answer(103000, "one click login ok"), "token", token(accessCode, sessionNumber));
        sessionNumber = null;
        listener.onGetTokenComplete(-1, result);
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        JSONObject result = check(appId, appKey);
        if (result == null) {
            sessionNumber = number();
            issuedCode = token(appId, sessionNumber);
            result = put(answer(103000, "auth ok"), "token", issuedCode);
        }
        listener.onGetTokenComplete(-1, result);
    }

    /** Null when the app and the device can sign in, else the error to answer. */
    private JSONObject check(String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return answer(103101, "appId or appKey missing");
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_READY
                || !Arrays.asList("46000", "46002", "46004", "46007", "46008").contains(telephony.getSimOperator())) {
            return answer(103102, "no China Mobile SIM");
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return answer(103103, "mobile data is off");
        }
        if (TextUtils.isEmpty(number())) {
            return answer(103104, "no phone number");
        }
        return null;
    }

    private String number() {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        return number == null ? null : number.replace("+86", "");
    }

    private static String mask(String number) {
        return number.length() < 7 ? number : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /**
     * Tokens here are hashed locally from the seed, the number and System.nanoTime(), so two calls
     * never repeat a token. The real SDK gets its tokens from the operator's servers.
     */
    private static String token(String seed, String number) {
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((seed + ":" + number + ":" + System.nanoTime()).getBytes("UTF-8"));
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(int resultCode, String desc) {
        return put(put(new JSONObject(), "resultCode", resultCode), "desc", desc);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
