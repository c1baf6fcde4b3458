/*
 * Checks the request signing and crypto of the guess package against separate JDK code. sha256 and
 * aes here recompute, with MessageDigest and Cipher, what RequestBodyBuilder, AesUtil and
 * QueryStringUtil produce. The body test runs init on a Unicom device first, because the expected
 * signature includes the app id and secret that init stored.
 */
package com.ixrenix.jiyansdk.unicom.guess;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixrenix.jiyansdk.TestDevice;
import com.ixrenix.jiyansdk.unicom.guess.crypto.AesUtil;
import com.ixrenix.jiyansdk.unicom.guess.sign.QueryStringUtil;
import com.ixrenix.jiyansdk.unicom.guess.sign.RequestBodyBuilder;
import com.ixrenix.jiyansdk.unicom.guess.util.SdkConfig;
import com.ixrenix.jiyansdk.utils.ApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GuessTest {

    /**
     * Lowercase hex, two digits for each byte. Masking with 0xff keeps each byte in 0..255, so it
     * always prints as exactly two digits.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] aes(int mode, String key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's bytes in the default charset become the AES key. A 16-character ASCII key
        // therefore gives AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static JSONObject body(int type) throws Exception {
        return new JSONObject(RequestBodyBuilder.buildRequestBody(ApplicationContext.context, type));
    }

    @Test
    public void theRequestBodyIsSignedAndCarriesTheSessionKeyForTheSecretsHolder() throws Exception {
        TestDevice.set(TestDevice.UNICOM, ConnectivityManager.TYPE_MOBILE);
        TestDevice.call(c -> com.ixrenix.jiyansdk.jiyan.AuthHelper.initJiYanSDK("300011", "key-1", "secret-1", c));
        Context context = ApplicationContext.context;
        // Types 1 and 2 are both checked. Type 2 leaves out business_type, so optString gives an
        // empty value that still takes its place at the front of the signed string.
        for (int type = 1; type <= 2; type++) {
            JSONObject body = body(type);
            String businessType = body.optString("business_type");
            assertEquals(type == 2 ? "" : "1", businessType);
            assertEquals(type != 2, body.has("business_type"));
            // The sign is the SHA-256 hex of these values joined with no separators, in this fixed
            // order, ending with the app secret. The empty literal after the package name keeps an
            // empty field in its place.
            assertEquals(sha256(businessType + "300011" + "30100" + "jsonp" + body.getString("fp")
                    + body.getString("key") + context.getPackageName() + "" + body.getString("timeStamp")
                    + "3.3.0AR00B0618" + "secret-1"), body.getString("sign"));
            // fp is the Base64 of Build.FINGERPRINT's bytes in the default charset.
            assertEquals(Base64.getEncoder().encodeToString(Build.FINGERPRINT.getBytes()), body.getString("fp"));
            // The key field is the session key, encrypted with AES-CBC under the first 16 hex
            // characters of SHA-256("secret-1") with an IV of zero bytes, then Base64-encoded.
            // Decrypting it must give back SdkConfig.getKey().
            String key = new String(aes(Cipher.DECRYPT_MODE, sha256("secret-1").substring(0, 16), new byte[16],
                    Base64.getDecoder().decode(body.getString("key"))));
            assertEquals(SdkConfig.getKey(), key);
            assertEquals(16, key.length());
        }
    }

    @Test
    public void aesDecryptsHexUnderItsIvAndEncryptsToSpacedBase64() throws Exception {
        String key = AesUtil.randomKey();
        assertEquals(16, key.length());
        StringBuilder hex = new StringBuilder();
        // Encrypts with an IV made of sixteen '0' characters (not zero bytes) and hex-encodes the
        // result. decrypt is expected to take hex and use that same IV.
        for (byte b : aes(Cipher.ENCRYPT_MODE, key, "0000000000000000".getBytes(), "13812345678".getBytes())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        assertEquals("13812345678", AesUtil.decrypt(hex.toString(), key));

        // The ciphertext is longer than 45 bytes, and 45 bytes encode to 60 Base64 characters.
        // encrypt is expected to insert a space at index 60. Decrypting here, with zero bytes as
        // the IV once the spaces are removed, must give back the text.
        String text = "a text of more than forty-five bytes, so that its base64 gets a space";
        String base64 = AesUtil.encrypt(text, key);
        assertEquals(' ', base64.charAt(60));
        assertEquals(text, new String(aes(Cipher.DECRYPT_MODE, key, new byte[16],
                Base64.getDecoder().decode(base64.replace(" ", "")))));
    }

    @Test
    public void theQueryStringIsSortedByKeyAndEmptyForWhatIsNotJson() {
        // Keys are sorted (a, b, c) and joined with the given separator. Values are written as
        // they are: the space is kept, and the empty string gives "c=".
        assertEquals("a=1;b=x y;c=", QueryStringUtil.buildQuery("{\"c\":\"\",\"a\":1,\"b\":\"x y\"}", ";"));
        // Input that is not a JSON object gives an empty string rather than an exception.
        assertEquals("", QueryStringUtil.buildQuery("a=1", ";"));
    }
}
