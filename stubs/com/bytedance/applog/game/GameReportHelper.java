/*
 * Stand-in for the AppLog analytics SDK's game events: each one is handed to AppLog to keep.
 * Not the real SDK.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEvent("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.onEvent("purchase " + contentType + " " + contentName + " " + contentId + " x" + contentNumber + " "
                + paymentChannel + " " + currency + currencyAmount + " " + isSuccess);
    }
}
