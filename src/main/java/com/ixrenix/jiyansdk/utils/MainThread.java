/*
 * Runs a callback on the main thread: directly, before returning, when already there, and
 * otherwise posted through a main-looper Handler to run later. Under Robolectric, a posted
 * callback runs only when the main looper is idled.
 */
package com.ixrenix.jiyansdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行回调：已在主线程时立即执行，否则投递到主线程
 */
public class MainThread {

    public interface MainThreadCallback {
        void handler();
    }

    public static void postIfNeed(final MainThreadCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.handler();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.handler();
                }
            });
        }
    }
}
