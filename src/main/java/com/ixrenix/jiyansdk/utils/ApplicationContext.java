/*
 * Must be set before NetworkInfo runs, because it dereferences context without a null check.
 */
package com.ixrenix.jiyansdk.utils;

import android.content.Context;

/**
 * 调用方在使用即验SDK前设置的应用上下文
 */
public class ApplicationContext {
    public static Context context;
}
