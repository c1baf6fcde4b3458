/*
 * Holds the SDK's credentials and login results in static fields, so they last for the process and
 * every caller shares one copy. Setters store whatever they are given, null included, and getters
 * return it unchanged. Every field starts as "", and clean() puts them all back to "". SdkConfig
 * reads appID and appSecret from here on each call, so a later set or clean takes effect at once.
 */
package com.ixrenix.jiyansdk;

/**
 * 即验SDK鉴权信息及登录结果，保存在当前应用的内存中
 */
public class GlobalAuthInfo {

    /**
     * Stays "" until an init stores the appId; SdkConfig.getClientId returns this value.
     */
    private static String appID = "";
    private static String appKey = "";
    private static String appSecret = "";
    private static String initOpType = "";
    private static String securityPhone = "";
    private static String accessCode = "";
    private static String accessToken = "";
    private static String expiresIn = "";

    public static String getAppID() {
        return appID;
    }

    public static void setAppID(String appID) {
        GlobalAuthInfo.appID = appID;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        GlobalAuthInfo.appKey = appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        GlobalAuthInfo.appSecret = appSecret;
    }

    public static void setInitOpType(String initOpType) {
        GlobalAuthInfo.initOpType = initOpType;
    }

    public static String getSecurityPhone() {
        return securityPhone;
    }

    public static void setSecurityPhone(String securityPhone) {
        GlobalAuthInfo.securityPhone = securityPhone;
    }

    public static String getAccessCode() {
        return accessCode;
    }

    public static void setAccessCode(String accessCode) {
        GlobalAuthInfo.accessCode = accessCode;
    }

    public static void setAccessToken(String accessToken) {
        GlobalAuthInfo.accessToken = accessToken;
    }

    public static void setExpiresIn(String expiresIn) {
        GlobalAuthInfo.expiresIn = expiresIn;
    }

    /**
     * 清空所有鉴权信息及登录结果
     */
    public static void clean() {
        appID = "";
        appKey = "";
        appSecret = "";
        initOpType = "";
        securityPhone = "";
        accessCode = "";
        accessToken = "";
        expiresIn = "";
    }
}
