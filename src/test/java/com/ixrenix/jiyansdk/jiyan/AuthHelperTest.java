/*
 * Tests initJiYanSDK, which reports through a TestDevice.Result. When given an id, a key and a
 * secret, it is expected to store them in GlobalAuthInfo. When all three are DEFAULT_APP_INFO, it
 * is expected to fetch them from the getApp address held in the system property
 * AuthHelper.GET_APP_ADDRESS_PROPERTY. Each test shapes the device with TestDevice.set, runs init
 * through TestDevice.call and compares the error code, where "ok" means no exception. Failed calls
 * are expected to leave the credentials from an earlier success in place.
 */
package com.ixrenix.jiyansdk.jiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.TestDevice;
import com.ixrenix.jiyansdk.TestDevice.Result;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.sun.net.httpserver.HttpServer;

import jiyan.server.GetAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {

    /**
     * Passed as the id, the key and the secret at once. The tests use this to make init go to the
     * getApp server.
     */
    private static final String DEFAULT = "DEFAULT_APP_INFO";

    private Result init(String appId, String appKey, String appSecret) throws InterruptedException {
        return TestDevice.call(c -> AuthHelper.initJiYanSDK(appId, appKey, appSecret, c));
    }

    private Result initFromServer() throws InterruptedException {
        return init(DEFAULT, DEFAULT, DEFAULT);
    }

    @After
    public void tearDown() {
        // Clears the address after each test, so the next test in the same JVM does not reach a
        // server that has already stopped.
        System.clearProperty(AuthHelper.GET_APP_ADDRESS_PROPERTY);
    }

    @Test
    public void givenKeysAreStoredOrTheMissingOneIsNamed() throws Exception {
        TestDevice.set(TestDevice.MOBILE, ConnectivityManager.TYPE_MOBILE);
        assertEquals("ok", init("300011", "key-1", "secret-1").code());
        assertEquals("300011 key-1 secret-1",
                GlobalAuthInfo.getAppID() + " " + GlobalAuthInfo.getAppKey() + " " + GlobalAuthInfo.getAppSecret());
        // An empty appId is expected to give 90007, and an empty key and secret 90006. These are
        // the same codes a server answer gives when it lacks appId or appKey. The final assert
        // shows that neither failure overwrote the stored id.
        assertEquals("90007", init("", "key-1", "secret-1").code());
        assertEquals("90006", init("300012", "", "").code());
        assertEquals("300011", GlobalAuthInfo.getAppID());
    }

    @Test
    public void theServersCredentialsAreStored() throws Exception {
        TestDevice.set(TestDevice.MOBILE, ConnectivityManager.TYPE_MOBILE);
        // Stores a known id first, so the assertNotEquals below proves that the server's values
        // replaced it.
        init("300011", "key-1", "secret-1");
        GetAppServer server = new GetAppServer();
        System.setProperty(AuthHelper.GET_APP_ADDRESS_PROPERTY, server.url());
        try {
            assertEquals("ok", initFromServer().code());
        } finally {
            // Stopped in finally, so a failed assert does not leave the server bound to its port.
            server.stop();
        }
        assertNotEquals("300011", GlobalAuthInfo.getAppID());
        assertEquals(10, GlobalAuthInfo.getAppID().length());
        assertEquals(16, GlobalAuthInfo.getAppSecret().length());
    }

    @Test
    public void theLocalChecksRunInOrderAndKeepEarlierCredentials() throws Exception {
        TestDevice.set(null, ConnectivityManager.TYPE_WIFI);
        // Stores known credentials while the device has no SIM. The last assert checks that none
        // of the failing calls below replaced them.
        init("300011", "key-1", "secret-1");
        // The wrapper reports a package name the package manager does not know. Init is expected
        // to fail with 90003 even though the SIM is also missing, so the package check must come
        // before the SIM checks.
        ApplicationContext.context = new ContextWrapper(ApplicationContext.context) {
            @Override
            public String getPackageName() {
                return "not.installed";
            }
        };
        assertEquals("90003", initFromServer().code());
        // set() writes the real context back, which removes the wrapper.
        TestDevice.set(null, ConnectivityManager.TYPE_WIFI);
        // Each device fixes one fault of the last, so the next check in order decides the code. No
        // SIM gives 10004, and so does the unknown operator 31026. China Mobile with no network
        // gives 10001. Unicom on Wi-Fi gives 10003.
        assertEquals("10004", initFromServer().code());
        TestDevice.set("31026", ConnectivityManager.TYPE_MOBILE);
        assertEquals("10004", initFromServer().code());
        TestDevice.set(TestDevice.MOBILE, null);
        assertEquals("10001", initFromServer().code());
        TestDevice.set(TestDevice.UNICOM, ConnectivityManager.TYPE_WIFI);
        assertEquals("10003", initFromServer().code());
        assertEquals("300011", GlobalAuthInfo.getAppID());
    }

    @Test
    public void whatTheServerAnswersBecomesACode() throws Exception {
        TestDevice.set(TestDevice.MOBILE, ConnectivityManager.TYPE_MOBILE);
        int closed;
        // Port 0 binds a free port. Closing the socket releases it, so nothing listens there and
        // the connection is expected to fail with 10002.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        System.setProperty(AuthHelper.GET_APP_ADDRESS_PROPERTY, "http://127.0.0.1:" + closed + "/getApp");
        assertEquals("10002", initFromServer().code());

        // A one-element array works as a mutable holder that the handler lambda can read. Each
        // step below rewrites it before the next init, and the handler serves whatever it holds at
        // that moment.
        final String[] body = new String[1];
        // Binds to a free loopback port. A backlog of 0 lets the system choose its default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getApp", exchange -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            // The content length is the UTF-8 byte count, so the client reads the whole body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(AuthHelper.GET_APP_ADDRESS_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/getApp");
        try {
            // A non-zero server code is expected to pass through unchanged. Its code and msg
            // become the exception's code and message, and the raw body becomes its detail.
            body[0] = "{\"code\":\"40404\",\"msg\":\"no such app\"}";
            Result passed = initFromServer();
            assertEquals("40404 no such app " + body[0],
                    passed.code() + " " + passed.error.getMessage() + " " + passed.error.getDetail());
            // A body that is not JSON is expected to give 90011.
            body[0] = "<html>busy</html>";
            assertEquals("90011", initFromServer().code());
            // A success code whose data lacks appId is expected to give 90007, and one that lacks
            // appKey 90006. These match the codes for missing keys given locally.
            body[0] = "{\"code\":\"0\",\"data\":{\"appKey\":\"k\"}}";
            assertEquals("90007", initFromServer().code());
            body[0] = "{\"code\":\"0\",\"data\":{\"appId\":\"a\"}}";
            assertEquals("90006", initFromServer().code());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
