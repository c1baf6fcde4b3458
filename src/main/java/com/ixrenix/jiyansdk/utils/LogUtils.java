/*
 * Sends a message to Android Log by level, where 0 is debug, 1 is error and anything else is info;
 * String.valueOf turns a null message into "null" first.
 */
package com.ixrenix.jiyansdk.utils;

import android.util.Log;

/**
 * 日志输出，level：0 调试，1 错误，其他 信息
 */
public class LogUtils {

    public static void log(String tag, String msg, int level) {
        String text = String.valueOf(msg);
        if (level == 0) {
            Log.d(tag, text);
        } else if (level == 1) {
            Log.e(tag, text);
        } else {
            Log.i(tag, text);
        }
    }
}
