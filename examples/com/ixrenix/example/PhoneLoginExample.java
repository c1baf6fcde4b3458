/*
 * Runs the phone login SDK under Robolectric with a faked SIM, number and network, and prints each
 * callback. ApplicationContext.context is set first, because NetworkInfo reads the operator and
 * network type through it. The SIM operator is switched between steps so that each
 * operator-specific helper sees a matching SIM. A local server is started and its URL passed
 * through a system property before the init that needs it, and it is stopped after the last
 * network call; the AES and query-string helpers are then exercised on their own.
 */
package com.ixrenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixrenix.jiyansdk.jiyan.AuthHelper;
import com.ixrenix.jiyansdk.unicom.guess.crypto.AesUtil;
import com.ixrenix.jiyansdk.unicom.guess.sign.QueryStringUtil;
import com.ixrenix.jiyansdk.unicom.guess.sign.RequestBodyBuilder;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;

import jiyan.server.GetAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone login SDK's caller, under Robolectric: a China Mobile, then a China Unicom SIM with a
 * number on mobile data, the getApp stand-in server on loopback, and each callback's result or
 * exception code printed. Run: mvn -q test-compile exec:exec@phone-login-example
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before any SDK call, because NetworkInfo dereferences it without a null
        // check.
        ApplicationContext.context = app;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Without SIM_STATE_READY, getOperatorType returns NOSIM whatever the operator code is.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // NetworkInfo.getOperatorType maps "46000" to MOBILE.
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setLine1Number("+8613812345678");
        network(ConnectivityManager.TYPE_MOBILE);
        GetAppServer server = new GetAppServer();
        System.setProperty(AuthHelper.GET_APP_ADDRESS_PROPERTY, server.url());

        step("initJiYanSDK with given keys, then with an empty appId");
        AuthHelper.initJiYanSDK("300011", "key-300011", "secret-300011", print("init"));
        AuthHelper.initJiYanSDK("", "key-300011", "secret-300011", print("init"));

        step("request bodies after init with given keys, type 1 and type 2");
        System.out.println("   " + RequestBodyBuilder.buildRequestBody(app, 1));
        System.out.println("   " + RequestBodyBuilder.buildRequestBody(app, 2));

        step("initJiYanSDK with DEFAULT_APP_INFO (credentials from " + server.url() + "), then on WiFi");
        // await keeps running the main looper until this init's callback arrives, because with
        // DEFAULT_APP_INFO the credentials come from the server and the result is delivered later.
        await(c -> AuthHelper.initJiYanSDK("DEFAULT_APP_INFO", "DEFAULT_APP_INFO", "DEFAULT_APP_INFO", c), "init");
        // Init is repeated on WiFi to print that result, and mobile data is then restored so the
        // login steps below run on it.
        network(ConnectivityManager.TYPE_WIFI);
        AuthHelper.initJiYanSDK("DEFAULT_APP_INFO", "DEFAULT_APP_INFO", "DEFAULT_APP_INFO", print("init"));
        network(ConnectivityManager.TYPE_MOBILE);

        step("China Mobile: preLogin, login, oneClickLogin, getAccessCode");
        com.ixrenix.jiyansdk.mobile.AuthHelper.preLogin(print("preLogin"));
        com.ixrenix.jiyansdk.mobile.AuthHelper.login("300011", "key-300011", print("login"));
        com.ixrenix.jiyansdk.mobile.AuthHelper.oneClickLogin(print("oneClickLogin"));
        com.ixrenix.jiyansdk.mobile.AuthHelper.getAccessCode(print("getAccessCode"));

        step("China Unicom: preLogin, oneClickLogin, getAccessCode");
        // "46001" maps to UNICOM, so the unicom helpers find their operator.
        shadowOf(telephony).setSimOperator("46001");
        com.ixrenix.jiyansdk.unicom.AuthHelper.preLogin(print("preLogin"));
        com.ixrenix.jiyansdk.unicom.AuthHelper.oneClickLogin(print("oneClickLogin"));
        com.ixrenix.jiyansdk.unicom.AuthHelper.getAccessCode(print("getAccessCode"));
        server.stop();

        step("AesUtil: randomKey " + AesUtil.randomKey() + ", then a round trip each way");
        // Sixteen ASCII characters give a 16-byte key, the AES-128 size.
        String key = "0123456789abcdef";
        String base64 = AesUtil.encrypt("hello, 13812345678", key);
        // The output is decrypted with AES/CBC/PKCS5Padding and a zero IV, so readable text shows
        // that encrypt's output reads back that way.
        System.out.println("   encrypt: " + base64 + " -> read back: " + new String(
                aes(Cipher.DECRYPT_MODE, key, new byte[16], Base64.getDecoder().decode(base64.replace(" ", "")))));
        StringBuilder hex = new StringBuilder();
        // The IV is sixteen '0' characters, not zero bytes; "hello again" is 11 bytes, padded to
        // one 16-byte block, so the hex string has 32 digits.
        for (byte b : aes(Cipher.ENCRYPT_MODE, key, "0000000000000000".getBytes(), "hello again".getBytes())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        System.out.println("   decrypt(" + hex + "): " + AesUtil.decrypt(hex.toString(), key));

        step("QueryStringUtil.buildQuery");
        System.out.println("   " + QueryStringUtil.buildQuery("{\"sign\":\"s1\",\"client_id\":\"300011\",\"format\":\"jsonp\"}", "&"));
    }

    /**
     * key.getBytes uses the platform charset, which gives one byte per character for ASCII keys.
     */
    private static byte[] aes(int mode, String key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * NetworkInfo.getActiveNetworkType maps TYPE_WIFI to WIFI and TYPE_MOBILE to MOBILE; the info
     * is marked connected, so neither falls back to UNKNOW.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Lets await start any SDK call with the callback that await builds.
     */
    private interface Call {
        void start(CompletionCallback callback);
    }

    /** Starts a call whose callback comes through the main looper, and runs the looper until it does. */
    private static void await(Call call, String name) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        CompletionCallback printer = print(name);
        call.start(new CompletionCallback() {
            @Override
            public <T> void handler(T t, JiYanException exception) {
                printer.handler(t, exception);
                done.set(true);
            }
        });
        // Runs at most 1000 rounds of a 10 ms sleep plus an idle, about ten seconds in all. Each
        // idle runs the callbacks posted to the main looper, and the loop stops as soon as one of
        // them sets done. If no callback arrives, await returns without printing anything.
        for (int i = 0; i < 1000 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A null exception means success and prints "ok" with the result; otherwise the code, message
     * and detail are printed.
     */
    private static CompletionCallback print(final String name) {
        return new CompletionCallback() {
            @Override
            public <T> void handler(T t, JiYanException exception) {
                System.out.println("   " + name + ": " + (exception == null ? "ok " + t
                        : "code " + exception.getCode() + " " + exception.getMessage() + " " + exception.getDetail()));
            }
        };
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }
}
