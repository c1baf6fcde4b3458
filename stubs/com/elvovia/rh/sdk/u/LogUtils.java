/*
 * Stand-in for the host's logger: debug and info lines only in debug mode, errors always.
 * Not the real host.
 */
package com.elvovia.rh.sdk.u;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ElvoViaSDK";
    private static final LogUtils INSTANCE = new LogUtils();

    public static boolean DEBUG_MODES = false;

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        if (DEBUG_MODES) Log.d(TAG, msg);
    }

    public void i(String msg) {
        if (DEBUG_MODES) Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
