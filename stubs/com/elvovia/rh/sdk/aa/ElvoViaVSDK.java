/*
 * Stand-in for the game's SDK layer (the host program that loads the channel plug-in). It holds the
 * game activity handed to it, passes the activity's lifecycle to the callback the plug-in registers,
 * hands the host's pay state to the registered IElvoViaPayStateByGone, and hands the plug-in's
 * reports to the game's listener. Not the real host.
 */
package com.elvovia.rh.sdk.aa;

import android.app.Activity;
import android.content.Intent;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;

public class ElvoViaVSDK {

    /** What the game hears from the plug-in. */
    public interface GameListener {
        void onResult(int code, String msg);

        void onLoginResult(String token);

        void onLogout();

        void onSwitchAccount();

        void onAffirmQuit();

        void onCancelQuit();
    }

    private static final ElvoViaVSDK INSTANCE = new ElvoViaVSDK();

    private Activity activity;
    private GameListener listener;
    private ElvoViaActivityCallbackAdapter activityCallback;
    private IElvoViaPayStateByGone goPay;

    public static ElvoViaVSDK getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setGameListener(GameListener listener) {
        this.listener = listener;
    }

    public void runOnMainThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public void setActivityCallback(ElvoViaActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setGoPay(IElvoViaPayStateByGone goPay) {
        this.goPay = goPay;
    }

    // The plug-in's reports, handed to the game.

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String token) {
        listener.onLoginResult(token);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    public void onAffirmQuit() {
        listener.onAffirmQuit();
    }

    public void onCancelQuit() {
        listener.onCancelQuit();
    }

    // The game activity's lifecycle, passed to the plug-in's callback.

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The host's own pay state for an order: paid, or failed. */
    public void onPayState(ElvoViaPayParamsBean order, boolean paid) {
        if (goPay == null) return;
        if (paid) {
            goPay.getPayResultBySuc(order);
        } else {
            goPay.getPayResultByFailed(order);
        }
    }
}
