/*
 * Stand-in for the AppLog analytics SDK: keeps what it is told (its setup and the events reported
 * to it) instead of sending them anywhere. Not the real SDK.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    /** The events reported since start, oldest first. */
    public static final List<String> events = new ArrayList<>();

    private static boolean encryptAndCompress = true;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        events.add("init app " + initConfig.getAid() + " channel " + initConfig.getChannel()
                + (encryptAndCompress ? "" : " (plain)"));
    }

    public static void onEvent(String event) {
        events.add(event);
    }
}
