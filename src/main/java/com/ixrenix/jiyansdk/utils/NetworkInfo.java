/*
 * Reads the carrier and the active network type through ApplicationContext.context, which must be
 * set first. Both methods return an enum value and never null, falling back to UNKNOW or NOSIM
 * when the system service, the SIM or the network information is missing.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 根据ApplicationContext.context读取运营商及当前网络类型
 */
public class NetworkInfo {

    /**
     * SIM卡未就绪为NOSIM，否则按SIM卡的MCC+MNC判断运营商
     */
    public static OperatorType getOperatorType() {
        TelephonyManager telephonyManager =
                (TelephonyManager) ApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is checked first, so the operator code is never read without a ready SIM;
        // an absent SIM with "46000" still gives NOSIM.
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return OperatorType.NOSIM;
        }
        String operator = telephonyManager.getSimOperator();
        if (operator == null) {
            return OperatorType.UNKNOW;
        }
        // Codes are matched exactly, so "46001" gives UNICOM while an empty string or any unlisted
        // code gives UNKNOW.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorType.MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OperatorType.UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OperatorType.TELECOM;
            default:
                return OperatorType.UNKNOW;
        }
    }

    public static ActiveNetworkType getActiveNetworkType() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ApplicationContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as UNKNOW, the same as having none.
        if (info == null || !info.isConnected()) {
            return ActiveNetworkType.UNKNOW;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ActiveNetworkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ActiveNetworkType.MOBILE;
        }
        // Any other connected type, such as ethernet, also gives UNKNOW.
        return ActiveNetworkType.UNKNOW;
    }
}
