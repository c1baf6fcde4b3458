/*
 * Tests the center SDK through the host. Each test builds a fresh activity and gives it, together
 * with a listener that records every report as a string, to the host. It then drives init, login,
 * pay, logout and quit, and compares the recorded reports, AppLog.events and the center SDK's call
 * log. The SDK singletons, the pending-order store and the two static lists outlive a single test,
 * so setUp clears the lists and each test initialises again. reports belongs to the test instance
 * and starts empty. The main looper's clock is advanced by hand for the delayed AppLog timer.
 */
package com.elvovia.fuses.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElvoViaCenterSDKTest {

    /**
     * Holds two permissions; a login on a later day needs both of them granted.
     */
    private static final String[] PERMISSIONS = com.velvaro.sys.sdk.ElvoViaCenterSDK.PERMISSIONS;

    private final ElvoViaCenterSDK sdk = ElvoViaCenterSDK.getInstance();
    private final ElvoViaVSDK host = ElvoViaVSDK.getInstance();
    private final ElvoViaTTPayManage orders = ElvoViaTTPayManage.getInstance();
    private final List<String> reports = new ArrayList<>();
    /**
     * The center SDK's static log of calls that reached it; other tests share it, so setUp clears
     * it.
     */
    private final List<String> center = com.velvaro.sys.sdk.ElvoViaCenterSDK.calls;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.setActivity(activity);
        host.setGameListener(new ElvoViaVSDK.GameListener() {
            public void onResult(int code, String msg) { reports.add(code + " " + msg); }
            public void onLoginResult(String token) { reports.add("token " + token); }
            public void onLogout() { reports.add("logout"); }
            public void onSwitchAccount() { reports.add("switch account"); }
            public void onAffirmQuit() { reports.add("quit"); }
            public void onCancelQuit() { reports.add("cancel quit"); }
        });
        AppLog.events.clear();
        center.clear();
    }

    /**
     * An appKey of "" leads to an empty token; toutiao "1" turns AppLog on, and any other value
     * leaves it off.
     */
    private void init(String toutiao, String appKey) {
        sdk.initSDK(new ElvoViaVCParams().put("DEBUG_MODES", "true").put("ELVOVIA_CENTER_APPID", "1001")
                .put("ELVOVIA_Channel", "12").put("ELVOVIA_CENTER_APPKEY", appKey).put("elvovia_toutiao", toutiao)
                .put("elvovia_toutiao_appId", "tt-1").put("elvovia_toutiao_channel", "test"));
        host.onCreate();
    }

    /** Init, the first run's login, then a login as player1; the reports start empty. */
    private void loggedIn(String toutiao) {
        reports.clear();
        init(toutiao, "key");
        sdk.login();
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        // Index 0 holds init's "1 初始化成功", and the first login only opens the permissions page, so
        // the login result is at index 1.
        assertEquals("4 player1", reports.get(1));
        reports.clear();
    }

    /**
     * Passing null as the active network makes the SDK see no connection.
     */
    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static ElvoViaPayParamsBean order(String id) {
        ElvoViaPayParamsBean order = new ElvoViaPayParamsBean();
        order.setOrderID(id);
        order.setPrice("6");
        order.setProductName("gems");
        return order;
    }

    private List<String> pendingOrderIds() {
        List<String> ids = new ArrayList<>();
        for (ElvoViaPayParamsBean order : orders.getOrderList(activity)) ids.add(order.getOrderID());
        return ids;
    }

    /** Moves the stored date of the last login a year back. */
    private void yesterYear() {
        SharedPreferences dates = activity.getSharedPreferences("myapp12", 0);
        // A missing year reads as 0 and is stored as -1; commit writes synchronously, so the next
        // login reads the earlier date.
        dates.edit().putInt("year", dates.getInt("year", 0) - 1).commit();
    }

    private void idle(int seconds) {
        // Advances the main looper's clock and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void initReportsOneThenTheAppLogTimerChecksPendingOrdersAndReportsOneAgain() {
        orders.addOrder(activity, order("T-1"));
        init("1", "key");
        assertEquals(Arrays.asList("1 初始化成功"), reports);
        // With AppLog on, init records the app id and channel and then an activation.
        assertEquals(Arrays.asList("init app tt-1 channel test (plain)", "activate"), AppLog.events);
        // After five seconds there is still one report; the sixth second brings the second report
        // and clears the pending order stored before init.
        idle(5);
        assertEquals(1, reports.size());
        idle(1);
        assertEquals(Arrays.asList("1 初始化成功", "1 初始化成功"), reports);
        assertEquals(Arrays.asList(), pendingOrderIds());
    }

    @Test
    public void aFailedCenterInitReportsTwo() {
        // With no network the center SDK's init fails, which is reported as code 2.
        network(false);
        init("0", "key");
        assertEquals(Arrays.asList("2 init failed."), reports);
    }

    @Test
    public void appLogRunsOnlyForExactlyOne() {
        orders.addOrder(activity, order("T-2"));
        // "true" is not "1", so AppLog stays off: there are no events and no second report, and
        // T-2 stays pending after six seconds.
        init("true", "key");
        idle(6);
        assertEquals(Arrays.asList("1 初始化成功"), reports);
        assertEquals(Arrays.asList(), AppLog.events);
        assertEquals(Arrays.asList("T-2"), pendingOrderIds());
    }

    @Test
    public void theActivityLifecycleReachesTheCenterSDK() {
        loggedIn("0");
        center.clear();
        host.onResume();
        host.onPause();
        // After resume and pause the floating view is shown; stop hides it.
        assertTrue(com.velvaro.sys.sdk.ElvoViaCenterSDK.isFloatingViewShown());
        host.onStop();
        assertFalse(com.velvaro.sys.sdk.ElvoViaCenterSDK.isFloatingViewShown());
        host.onActivityResult(2, Activity.RESULT_OK, null);
        host.onActivityResult(1, Activity.RESULT_OK, null);
        host.onRequestPermissionsResult(7, PERMISSIONS, new int[]{0, 0});
        host.onDestroy();
        // Seven host calls produce only these five center entries, in this order.
        assertEquals(Arrays.asList("checkUn18View", "checkUn18View", "onInitalize(false)",
                "onRequestPermissionsResult(7)", "destroy"), center);
    }

    @Test
    public void theFirstLoginOpensThePermissionsPageAndTheNextOneSignsIn() {
        init("1", "key");
        sdk.login();
        assertEquals(SCCPermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, reports.size());

        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        assertEquals("4 player1", reports.get(1));
        // The third report is "token " followed by the token: 6 + 40 = 46 characters.
        assertEquals(46, reports.get(2).length());
        // AppLog's third event, after init's two, is the register recorded at sign-in.
        assertEquals("register wechat true", AppLog.events.get(2));
    }

    @Test
    public void onALaterDayLoginNeedsBothPermissions() {
        init("0", "key");
        sdk.login();
        // Consumes the started permissions activity so the later check sees only the next one.
        shadowOf(activity).getNextStartedActivity();
        yesterYear();
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        // On a later day, granting only PERMISSIONS[1] is not enough: the permissions page opens
        // again and nothing is reported.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS[1]);
        sdk.login();
        assertEquals(SCCPermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, reports.size());

        yesterYear();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        sdk.login();
        assertEquals("4 player1", reports.get(1));
    }

    @Test
    public void aFailedOrCancelledLoginReportsFiveAndCanBeRetried() {
        init("0", "key");
        sdk.login();
        // An offline login reports onFailure and a null account reports onCancel, both with code
        // 5, and a later login still succeeds.
        network(false);
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        network(true);
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount(null);
        sdk.login();
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        assertEquals(Arrays.asList("1 初始化成功", "5 Login onFailure...", "5 Login onCancel...", "4 player1"),
                reports.subList(0, 4));
    }

    @Test
    public void anEmptyTokenShowsAToastAndIsStillReported() {
        // An appKey of "" gives an empty token: a toast appears, and onLoginResult still receives
        // "".
        init("0", "");
        sdk.login();
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        assertEquals("token 为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1 初始化成功", "4 player1", "token "), reports);
    }

    @Test
    public void aLoginBeforeInitIsQueuedBehindIt() {
        // Init without an activity and without the app id fails with code 2. The later login, with
        // the first-run flag cleared and both permissions granted, runs init again and signs in
        // with a single call.
        host.setActivity(null);
        sdk.initSDK(new ElvoViaVCParams().put("ELVOVIA_Channel", "12").put("ELVOVIA_CENTER_APPKEY", "key"));
        host.setActivity(activity);
        activity.getSharedPreferences("scc_yinsi_firstInit12", 0).edit().putBoolean("firstInit", false).commit();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        assertEquals(Arrays.asList("2 init failed.", "1 初始化成功", "4 player1"), reports.subList(0, 3));
    }

    @Test
    public void logoutTellsTheHost() {
        loggedIn("0");
        sdk.logout();
        assertEquals(Arrays.asList("logout"), reports);
        assertFalse(com.velvaro.sys.sdk.ElvoViaCenterSDK.isFloatingViewShown());
    }

    @Test
    public void payNeedsALoginAndANetwork() {
        init("0", "key");
        sdk.pay(order("P-1"));
        // Index 0 is init's report; paying before login gives code 2.
        assertEquals("2 The sdk is not inited.", reports.get(1));
        loggedIn("0");
        network(false);
        sdk.pay(order("P-1"));
        // Logged in but offline, pay reports code 0 and nothing else.
        assertEquals(Arrays.asList("0 The network now is unavailable"), reports);
    }

    @Test
    public void aPaidOrderReportsTenAndAPurchaseAndAnUnpaidOneEleven() {
        loggedIn("1");
        sdk.pay(order("P-2"));
        // setPaid marks an order as paid so that pay reports 10; P-2, never marked, reports 11.
        com.velvaro.sys.sdk.ElvoViaCenterSDK.setPaid("P-3");
        sdk.pay(order("P-3"));
        ElvoViaPayParamsBean decimal = order("P-4");
        decimal.setPrice("6.00");
        com.velvaro.sys.sdk.ElvoViaCenterSDK.setPaid("P-4");
        sdk.pay(decimal);
        assertEquals(Arrays.asList("11 pay onPayFailure", "10 pay success", "10 pay success"), reports);
        // The price "6.00" appears as ¥6 in the purchase event.
        assertEquals("purchase gift gems 商品ID x1 wechat ¥6 true", AppLog.events.get(AppLog.events.size() - 1));
    }

    @Test
    public void submitExtraDataReportsTheUpload() {
        init("0", "key");
        reports.clear();
        ElvoViaUserExtraBean role = new ElvoViaUserExtraBean();
        role.setRoleName("Knight");
        role.setRoleLevel("");
        role.setServerID(3);
        sdk.submitExtraData(role);
        role.setRoleLevel("level twelve");
        sdk.submitExtraData(role);
        role.setRoleLevel("12");
        role.setRoleName("");
        sdk.submitExtraData(role);
        // Three submits give only two reports; the log shows the empty level sent as 0 and "level
        // twelve" failing to parse as a number.
        assertEquals(Arrays.asList("25 --user info submit onSuccess--", "26 --user info submit onFailure--"), reports);
        String log = ShadowLog.getLogsForTag("ElvoViaSDK").toString();
        assertTrue(log, log.contains("提交扩展数据成功：Knight level 0 on server 3"));
        assertTrue(log, log.contains("扩展参数提交失败For input string: \"level twelve\""));
    }

    @Test
    public void theCenterSDKsOwnLogoutSwitchesTheAccountWhenOnline() {
        loggedIn("0");
        com.velvaro.sys.sdk.ElvoViaCenterSDK.floatingViewLogout();
        network(false);
        com.velvaro.sys.sdk.ElvoViaCenterSDK.floatingViewLogout();
        // Online, the floating view's logout arrives as a switch-account callback; offline, it
        // arrives as a warning with code 0.
        assertEquals(Arrays.asList("switch account", "0 WARNING:The network now is unavailable"), reports);
    }

    @Test
    public void theExitDialogCancelsOrTearsDownAndEndsTheProcess() {
        loggedIn("0");
        sdk.exitSDK();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cancel quit"), reports);

        sdk.exitSDK();
        center.clear();
        SecurityManager previous = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status, so the test
        // survives the confirm. checkPermission does nothing, so other checks, including setting
        // the manager back, are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exit = null;
        try {
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so later tests run with the previous manager even if the click
            // throws something else.
            System.setSecurityManager(previous);
        }
        // Confirming exits with status 0 after reporting quit, destroying the center SDK and
        // finishing the activity.
        assertEquals("exit 0", exit);
        assertEquals(Arrays.asList("cancel quit", "quit"), reports);
        assertEquals(Arrays.asList("destroy"), center);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHostsPayStateChecksPendingAppLogOrders() {
        init("1", "key");
        ElvoViaPayParamsBean decimal = order("H-1");
        decimal.setPrice("6.00");
        orders.addOrder(activity, decimal);
        orders.addOrder(activity, order("H-2"));
        orders.setPaid("H-1");
        // Only H-1 is marked paid, and its "6.00" shows as ¥6; both orders still leave the pending
        // list, and exactly one purchase is added, for three events in all.
        host.onPayState(order("H-0"), true);
        assertEquals(Arrays.asList(), pendingOrderIds());
        assertEquals("purchase gift gems 商品ID x1 wechat ¥6 true", AppLog.events.get(2));
        assertEquals(3, AppLog.events.size());

        orders.addOrder(activity, order("H-3"));
        network(false);
        // While offline, the pending list is left untouched.
        host.onPayState(order("H-0"), true);
        assertEquals(Arrays.asList("H-3"), pendingOrderIds());

        network(true);
        // Re-initialising with "0" turns AppLog off, after which the pending list is also left
        // untouched.
        init("0", "key");
        host.onPayState(order("H-0"), true);
        assertEquals(Arrays.asList("H-3"), pendingOrderIds());
    }
}
