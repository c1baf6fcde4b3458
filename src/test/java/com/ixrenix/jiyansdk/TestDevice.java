/*
 * Sets up a Robolectric device for the SDK's tests and runs the SDK's callback-based calls until
 * they finish. set() puts the test application into ApplicationContext.context and uses
 * Robolectric shadows to fake the SIM state, operator, line number and active network. call()
 * starts a call with a callback that fills a Result, then idles the main looper until that
 * callback has run. Tests call set() before any SDK call, and again whenever the device should
 * change.
 */
package com.ixrenix.jiyansdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device the phone login SDK runs on. Its context lives as long as the test process, as an
 * app's does, since mobile.AuthHelper keeps the context it first sees.
 */
public final class TestDevice {

    /**
     * Operator codes for the SIM. 46000 is in the China Mobile list that the AuthnHelper stub
     * accepts, and 46001 is not.
     */
    public static final String MOBILE = "46000";
    public static final String UNICOM = "46001";

    /**
     * Static, so every test in the process reuses the first application. set() writes it back into
     * ApplicationContext.context each time, which undoes any wrapper a test put there.
     */
    private static Context context;

    /** A ready SIM of the operator with a number, on the network type (null: no network). */
    public static void set(String operator, Integer networkType) {
        if (context == null) {
            context = RuntimeEnvironment.getApplication();
        }
        ApplicationContext.context = context;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null operator gives an absent SIM, which is how the tests model a device with no SIM.
        shadowOf(telephony).setSimState(operator == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(operator);
        // The AuthnHelper stub strips the +86, which leaves 13812345678, and masks that to
        // 138****5678, the value the tests expect.
        shadowOf(telephony).setLine1Number("+8613812345678");
        // A null network type clears the active network, so getActiveNetworkInfo returns null and
        // the device counts as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                networkType == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    public interface Call {
        void start(CompletionCallback callback);
    }

    /** What a call's callback was handed: its result, or its exception's code. */
    public static final class Result {
        public Object value;
        public JiYanException error;
        /**
         * Set only by the callback. call() polls it to know when to stop waiting.
         */
        boolean done;

        public String code() {
            return error == null ? "ok" : error.getCode();
        }
    }

    /** Starts the call and runs the main looper until its callback has come. */
    public static Result call(Call call) throws InterruptedException {
        final Result result = new Result();
        call.start(new CompletionCallback() {
            @Override
            public <T> void handler(T t, JiYanException exception) {
                result.value = t;
                result.error = exception;
                result.done = true;
            }
        });
        // At most 1000 rounds of idling plus a 10 ms sleep, so about 10 s in all. Idling runs what
        // was posted to the main looper, and the sleep gives other threads time to post.
        for (int i = 0; i < 1000 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!result.done) Thread.sleep(10);
        }
        // Fails the test here rather than return a Result that was never filled.
        if (!result.done) throw new AssertionError("no callback");
        return result;
    }
}
