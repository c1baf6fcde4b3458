/*
 * Logs a title and its values at info level under the tag JiYanSnoop, with the values shown by
 * Arrays.toString: i("login", "a", 1) logs "login: [a, 1]".
 */
package com.ixrenix.jiyansdk.utils;

import java.util.Arrays;

/**
 * 记录各接口的输入输出
 */
public class Snoop {

    private static final String TAG = "JiYanSnoop";

    public static void i(String title, Object... values) {
        LogUtils.log(TAG, title + ": " + Arrays.toString(values), 2);
    }
}
