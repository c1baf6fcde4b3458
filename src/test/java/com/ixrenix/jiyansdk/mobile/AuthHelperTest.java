/*
 * Tests the China Mobile AuthHelper against the AuthnHelper stub. setUp gives the device a China
 * Mobile SIM on mobile data and runs init with known keys, so that each call starts with
 * credentials stored. Successful calls are expected to hand back the masked number 138****5678 or
 * a 64-character hex token. Errors are expected to carry the stub's own result codes.
 */
package com.ixrenix.jiyansdk.mobile;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.TestDevice;
import com.ixrenix.jiyansdk.TestDevice.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.set(TestDevice.MOBILE, ConnectivityManager.TYPE_MOBILE);
        TestDevice.call(c -> com.ixrenix.jiyansdk.jiyan.AuthHelper.initJiYanSDK("300011", "key-1", "secret-1", c));
    }

    @Test
    public void preLoginGivesTheMaskedNumber() throws Exception {
        // Clears the stored phone, so the second assert proves that preLogin wrote it.
        GlobalAuthInfo.setSecurityPhone("");
        assertEquals("138****5678", TestDevice.call(AuthHelper::preLogin).value);
        assertEquals("138****5678", GlobalAuthInfo.getSecurityPhone());
    }

    @Test
    public void loginGivesTheMaskedNumber() throws Exception {
        assertEquals("138****5678", TestDevice.call(c -> AuthHelper.login("300011", "key-1", c)).value);
    }

    @Test
    public void oneClickLoginAfterLoginGivesAToken() throws Exception {
        // login opens the stub's session, which oneClickLogin turns into a token of 64 hex
        // characters, the length of a SHA-256 digest.
        TestDevice.call(c -> AuthHelper.login("300011", "key-1", c));
        assertEquals(64, ((String) TestDevice.call(AuthHelper::oneClickLogin).value).length());
    }

    @Test
    public void getAccessCodeGivesTheCodeThatOneClickLoginSends() throws Exception {
        // Passes only if getAccessCode left a session open and oneClickLogin sent back the access
        // code issued with it. Otherwise the stub answers 103105 or 103106.
        assertEquals(64, ((String) TestDevice.call(AuthHelper::getAccessCode).value).length());
        assertEquals(64, ((String) TestDevice.call(AuthHelper::oneClickLogin).value).length());
    }

    @Test
    public void only103000IsASuccess() throws Exception {
        // 46001 is not in the stub's China Mobile list, so its check answers 103102. The test
        // expects that code, with a message equal to the detail.
        TestDevice.set(TestDevice.UNICOM, ConnectivityManager.TYPE_MOBILE);
        Result noSim = TestDevice.call(AuthHelper::preLogin);
        assertEquals("103102", noSim.code());
        assertEquals(noSim.error.getDetail(), noSim.error.getMessage());
        // No login opened a session in this test, so the stub answers 103105. The test expects an
        // empty message and a null value.
        Result noSession = TestDevice.call(AuthHelper::oneClickLogin);
        assertEquals("103105 ", noSession.code() + " " + noSession.error.getMessage());
        assertEquals(null, noSession.value);
    }
}
