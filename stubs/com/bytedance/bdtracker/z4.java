/*
 * Stand-in for the AppLog analytics SDK's activation and oaid helper: a() reports the install's
 * activation once; a(observer) hands over the device's id (Settings.Secure.ANDROID_ID) as its oaid.
 * Not the real SDK.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;

public class z4 {

    private static Context context;

    public z4(Context context) {
        z4.context = context.getApplicationContext();
    }

    public void a() {
        SharedPreferences prefs = context.getSharedPreferences("applog_activation", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("activated", false)) {
            prefs.edit().putBoolean("activated", true).commit();
            AppLog.onEvent("activate");
        }
    }

    public static void a(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }
}
