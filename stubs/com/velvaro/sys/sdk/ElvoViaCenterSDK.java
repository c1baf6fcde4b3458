/*
 * Stand-in for the center SDK (its sign-in and billing service, floating view and anti-addiction
 * check). Init fails (error number 1) with no network. Login signs in the account typed into its
 * window (typeAccount), else cancels, and fails with no network; an account's first login counts
 * as its registration, and its token is signed with the app key (none without one). Pay answers
 * unpaid unless a test's own call to setPaid marked the order paid. Play-info upload answers from
 * the role. A tap on the floating view's logout (floatingViewLogout) calls the logout listener.
 * Not the real SDK.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ElvoViaCenterSDK {

    public static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** The calls that leave nothing else to see: lifecycle, anti-addiction checks, re-inits. */
    public static final List<String> calls = new ArrayList<>();

    private static Context context;
    private static int appId;
    private static String appKey;
    private static SCCLogoutListener logoutListener;
    private static String typedAccount;
    private static SCUserBean user;
    private static boolean floatingViewShown;
    private static final Set<String> paidOrderIds = new HashSet<>();

    public static void initialize(Activity activity, int appId, String appKey, boolean showSplash,
                                  SCCInitializeListener listener) {
        context = activity.getApplicationContext();
        ElvoViaCenterSDK.appId = appId;
        ElvoViaCenterSDK.appKey = appKey;
        calls.add("initialize(" + appId + ", " + showSplash + ")");
        listener.initback(networkAvailable() ? 0 : 1);
    }

    public static void onInitalize(boolean showSplash) {
        calls.add("onInitalize(" + showSplash + ")");
    }

    public static void setLogoutListener(SCCLogoutListener listener) {
        logoutListener = listener;
    }

    /** What the user types into the next login window; null closes it. */
    public static void typeAccount(String account) {
        typedAccount = account;
    }

    /** Marks an order as paid; only a test calls this. */
    public static void setPaid(String cpOrderId) {
        paidOrderIds.add(cpOrderId);
    }

    public static boolean isFloatingViewShown() {
        return floatingViewShown;
    }

    public static boolean verifyStoragePermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult(" + requestCode + ")");
    }

    public static void doLogin(SCCLoginListener listener, boolean autoLogin) {
        if (!networkAvailable()) {
            listener.onFailure();
            return;
        }
        String account = typedAccount;
        typedAccount = null;
        if (TextUtils.isEmpty(account)) {
            listener.onCancel();
            return;
        }
        SharedPreferences accounts = context.getSharedPreferences("scc_accounts", Context.MODE_PRIVATE);
        if (!accounts.getBoolean(account, false)) {
            accounts.edit().putBoolean(account, true).commit();
            ElvoViaManage.getInstance().userRegistered();
        }
        // The token is signed with the app key: without one, the account gets an empty token.
        user = new SCUserBean(account, TextUtils.isEmpty(appKey) ? ""
                : digest(appId + ":" + appKey + ":" + account + ":" + System.nanoTime()));
        floatingViewShown = true;
        listener.onSuccess(user);
    }

    public static void loginout() {
        user = null;
        floatingViewShown = false;
    }

    public static void doLogout() {
        loginout();
    }

    /** The logout button of the floating view. */
    public static void floatingViewLogout() {
        loginout();
        logoutListener.onLogout();
    }

    public static void doPay(SCPayInfoBean payInfo, SCCPayListener listener) {
        if (paidOrderIds.contains(payInfo.getCpOrderID())) {
            listener.onPaysSuccess(new SCPayFKBean(payInfo.getCpOrderID()));
        } else {
            listener.onPaysFailure();
        }
    }

    public static void uploadPlayInfo(SCRoleInfo roleInfo, SCCUploadPlayInfoListener listener) {
        if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            listener.onFailure("role name is empty");
        } else {
            listener.onSuccess(roleInfo.getRoleName() + " level " + roleInfo.getRoleLevel() + " on server "
                    + roleInfo.getServerId() + ", money " + roleInfo.getMoneyNum());
        }
    }

    public static void hideFloatingView() {
        floatingViewShown = false;
    }

    public static void onResume() {
        floatingViewShown = user != null;
    }

    public static void checkUn18View() {
        calls.add("checkUn18View");
    }

    public static void destroy() {
        calls.add("destroy");
        floatingViewShown = false;
    }

    private static boolean networkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
