/*
 * Tests the China Unicom AuthHelper. setUp gives the device a Unicom SIM on mobile data and runs
 * init with known keys. Successful calls are expected to give the masked number 138****5678, which
 * is also stored as the security phone, or tokens and codes that begin with the app id and a dash.
 * A China Mobile SIM is expected to produce the error codes checked in the last test.
 */
package com.ixrenix.jiyansdk.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        TestDevice.set(TestDevice.UNICOM, ConnectivityManager.TYPE_MOBILE);
        TestDevice.call(c -> com.ixrenix.jiyansdk.jiyan.AuthHelper.initJiYanSDK("300011", "key-1", "secret-1", c));
    }

    @Test
    public void preLoginGivesTheMaskedNumber() throws Exception {
        assertEquals("138****5678", TestDevice.call(AuthHelper::preLogin).value);
        assertEquals("138****5678", GlobalAuthInfo.getSecurityPhone());
    }

    @Test
    public void oneClickLoginAfterPreLoginGivesAnAccessToken() throws Exception {
        // preLogin runs first, because oneClickLogin is expected to succeed only after it.
        TestDevice.call(AuthHelper::preLogin);
        assertTrue(((String) TestDevice.call(AuthHelper::oneClickLogin).value).startsWith("300011-"));
    }

    @Test
    public void getAccessCodeGivesTheCode() throws Exception {
        assertTrue(((String) TestDevice.call(AuthHelper::getAccessCode).value).startsWith("300011-"));
    }

    @Test
    public void onlyResultCodeZeroIsASuccess() throws Exception {
        // With a China Mobile SIM, preLogin is expected to give code 3. oneClickLogin is expected
        // to give 90009 with the message 认证失败, which means "authentication failed".
        TestDevice.set(TestDevice.MOBILE, ConnectivityManager.TYPE_MOBILE);
        Result noSim = TestDevice.call(AuthHelper::preLogin);
        assertEquals("3 no China Unicom SIM", noSim.code() + " " + noSim.error.getMessage());
        Result noSession = TestDevice.call(AuthHelper::oneClickLogin);
        assertEquals("90009 认证失败", noSession.code() + " " + noSession.error.getMessage());
    }
}
