/*
 * Stand-in for the center SDK's manager: tells the registered listener when an account registers.
 * Not the real SDK.
 */
package com.velvaro.sys.sdk;

public class ElvoViaManage {

    public interface OnRegUserListener {
        void regSucc();
    }

    private static final ElvoViaManage INSTANCE = new ElvoViaManage();
    private OnRegUserListener onRegUserListener;

    public static ElvoViaManage getInstance() {
        return INSTANCE;
    }

    public void setOnRegUserListener(OnRegUserListener listener) {
        this.onRegUserListener = listener;
    }

    void userRegistered() {
        if (onRegUserListener != null) onRegUserListener.regSucc();
    }
}
