/*
 * Drives the channel plug-in from start to finish on a Robolectric activity and prints what
 * happens. The activity and a listener that prints each callback go to the host singleton first,
 * because the plug-in reports every result through that listener. Then the center SDK singleton is
 * initialised, the lifecycle is forwarded, and login, role data, pay, logout and quit are called
 * in the order a game would use them. Both singletons and AppLog.events keep state for the whole
 * run, so each step sees what the earlier steps left.
 */
package com.elvovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.elvovia.fuses.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The host's part for the channel plug-in, under Robolectric: it hands the game activity to
 * ElvoViaVSDK, initialises the plug-in, forwards the activity's lifecycle and prints every report
 * the host receives. Run: mvn -q test-compile exec:exec@host-example
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e9a01c3d4b6e7");
        ElvoViaVSDK host = ElvoViaVSDK.getInstance();
        host.setActivity(activity);
        host.setGameListener(new ElvoViaVSDK.GameListener() {
            public void onResult(int code, String msg) { say("result " + code + ": " + msg); }
            public void onLoginResult(String token) { say("login token: " + token); }
            public void onLogout() { say("logged out"); }
            public void onSwitchAccount() { say("switch account"); }
            public void onAffirmQuit() { say("quit confirmed, the process ends"); }
            public void onCancelQuit() { say("quit cancelled"); }
        });
        ElvoViaCenterSDK sdk = ElvoViaCenterSDK.getInstance();

        step("initSDK and the activity's create");
        // With elvovia_toutiao set to "1", AppLog is switched on; the tests show that a value such
        // as "true" leaves it off, and that a successful init reports result 1.
        sdk.initSDK(new ElvoViaVCParams().put("DEBUG_MODES", "true").put("ELVOVIA_CENTER_APPID", "1001")
                .put("ELVOVIA_Channel", "12").put("ELVOVIA_CENTER_APPKEY", "k-1001")
                .put("SCC_CENTER_ShowSplash", "false").put("elvovia_toutiao", "1")
                .put("elvovia_toutiao_appId", "tt-2002").put("elvovia_toutiao_channel", "example"));
        // The order is queued before onCreate so that the AppLog timer has one pending order to
        // check.
        ElvoViaTTPayManage.getInstance().addOrder(activity, order("A-0", "6"));
        host.onCreate();
        showAppLog();
        step("the 6 s timer, with " + ElvoViaTTPayManage.getInstance().getOrderList(activity).size() + " pending AppLog order");
        // idleFor moves the main looper's clock six seconds ahead and runs whatever falls due; the
        // tests show the timer fires after five seconds and by six, reports result 1 again and
        // empties the pending list, so the next line prints 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        say("pending AppLog orders now: " + ElvoViaTTPayManage.getInstance().getOrderList(activity).size());

        step("resume and pause");
        host.onResume();
        host.onPause();
        // calls is the center SDK's record of what reached it, so it shows which lifecycle calls
        // got through.
        say("center SDK calls: " + com.velvaro.sys.sdk.ElvoViaCenterSDK.calls);

        step("pay before login");
        // Expected to report result 2, because no login has happened yet.
        sdk.pay(order("A-1", "6"));

        step("first login");
        // The first login only starts the permissions activity, whose short class name is printed;
        // no login result arrives yet.
        sdk.login();
        say("opened: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());

        step("login with both permissions granted, account player1 typed in");
        // With both entries of PERMISSIONS granted and an account typed in, the next login
        // finishes with result 4 and the player name, followed by a token.
        shadowOf(activity.getApplication()).grantPermissions(com.velvaro.sys.sdk.ElvoViaCenterSDK.PERMISSIONS);
        com.velvaro.sys.sdk.ElvoViaCenterSDK.typeAccount("player1");
        sdk.login();
        showAppLog();

        step("submitExtraData, then with an empty level");
        ElvoViaUserExtraBean role = new ElvoViaUserExtraBean();
        role.setRoleName("Knight");
        role.setRoleLevel("12");
        role.setServerID(3);
        role.setMoneyNum("500");
        sdk.submitExtraData(role);
        // The tests show that an empty level is logged as level 0 rather than refused.
        role.setRoleLevel("");
        sdk.submitExtraData(role);

        step("pay");
        sdk.pay(order("A-2", "6"));

        step("the host's pay state: paid, with one pending AppLog order");
        ElvoViaTTPayManage.getInstance().addOrder(activity, order("A-3", "30"));
        // With paid true the host checks the pending AppLog orders, so the count printed next
        // shows what that check left.
        host.onPayState(order("A-3", "30"), true);
        say("pending AppLog orders now: " + ElvoViaTTPayManage.getInstance().getOrderList(activity).size());

        step("logout from the center SDK's floating view");
        // When online, this reaches the host as a switch-account callback.
        com.velvaro.sys.sdk.ElvoViaCenterSDK.floatingViewLogout();

        step("logout");
        sdk.logout();

        step("exitSDK, cancel");
        sdk.exitSDK();
        // button2 is the dialog's negative button and leads to onCancelQuit.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();

        step("exitSDK, confirm");
        sdk.exitSDK();
        // button1 confirms; the tests show this ends the process with exit status 0, so nothing
        // after it runs.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        say("not reached: confirm ends the process");
    }

    /**
     * AppLog.events is never cleared here and grows over the run, while ShadowLog is cleared so
     * each call prints only the SCCTT lines logged since the previous one.
     */
    private void showAppLog() {
        say("AppLog events: " + AppLog.events);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SCCTT")) {
            say("AppLog log: " + item.msg);
        }
        ShadowLog.clear();
    }

    /**
     * Only the id and price differ between orders; product, server and role are fixed.
     */
    private static ElvoViaPayParamsBean order(String id, String price) {
        ElvoViaPayParamsBean order = new ElvoViaPayParamsBean();
        order.setOrderID(id);
        order.setPrice(price);
        order.setProductName("60 gems");
        order.setServerId("3");
        order.setRoleId("r-7");
        order.setRoleName("Knight");
        return order;
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }

    private static void say(String text) {
        System.out.println("   " + text);
    }
}
