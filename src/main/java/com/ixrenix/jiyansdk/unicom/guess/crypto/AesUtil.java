/*
 * Symmetric helpers for the request flow. randomKey makes a 16-character key. encrypt runs
 * AES/CBC/PKCS5 over UTF-8 text and returns Base64 text with a space after every 60 characters.
 * decrypt takes hex ciphertext and returns the plaintext. Both directions use the key string's raw
 * bytes as the AES key, so the key must be 16, 24 or 32 bytes long.
 */
package com.ixrenix.jiyansdk.unicom.guess.crypto;

import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

	/**
	 * IV used only by decrypt; encrypt builds its own IV from cipher.getBlockSize().
	 */
	private static byte[] IV = "0000000000000000".getBytes();
	/**
	 * Base64 alphabet indexed by a 6-bit value from 0 to 63.
	 */
	private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	

	/**
	 * Any exception, including a null str or a key of unsupported length, is printed and yields
	 * null instead of propagating.
	 */
	public static String encrypt(String str,String key) {
		String rets = null;
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new
					IvParameterSpec(new byte[cipher.getBlockSize()]));
			byte[] data = cipher.doFinal(str.getBytes("UTF-8"));
			rets = toBase64(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rets;
	}

	/**
	 * 将字节数组转为base64，每60个字符后插入一个空格
	 */
	private static String toBase64(final byte[] hashData) {
		// Each 3-byte group becomes four 6-bit indices. For example, 16 bytes give five full
		// groups (20 chars) plus one leftover byte written as 2 chars and "==", 22 chars in all.
		// An empty array skips the loop and both tails and gives "".
		int dataLength = hashData.length;
		StringBuffer base64 = new StringBuffer((dataLength * 3) / 2);
		// The loop runs while at least three bytes remain from i, that is while i + 2 <
		// dataLength.
		int _3byteDataLength = dataLength - 3;
		int i = 0;
		int j = 0;

		int segmentIndex;
		while (i <= _3byteDataLength) {
			segmentIndex = (hashData[i] & 0xff) << 16 | (hashData[(i + 1)]
                    & 0xff) << 8 | hashData[(i + 2)] & 0xff;

			base64.append(BASE64_CHARS[(segmentIndex >> 18 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex >> 12 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex >> 6 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex & 0x3f)]);

			i += 3;

			// j counts groups, and the post-increment test first succeeds on the 15th group, so a
			// space follows every 60 output characters before j restarts at 0.
			if (j++ >= 14) {
				j = 0;
				base64.append(" ");
			}
		}

		// With exactly two bytes left, the zero-filled low byte still yields a third character,
		// and one "=" pads the group.
		if (i == dataLength - 2) {
			segmentIndex = (hashData[i] & 0xff) << 16 | (hashData[(i + 1)]
                    & 0xff) << 8;

			base64.append(BASE64_CHARS[(segmentIndex >> 18 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex >> 12 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex >> 6 & 0x3f)]);
			base64.append("=");
		} else if (i == dataLength - 1) {
			segmentIndex = (hashData[i] & 0xff) << 16;

			base64.append(BASE64_CHARS[(segmentIndex >> 18 & 0x3f)]);
			base64.append(BASE64_CHARS[(segmentIndex >> 12 & 0x3f)]);
			base64.append("==");
		}

		return base64.toString();
	}

	/**
	 * 密钥生成规则
	 * @return String
	 */
	public static String randomKey() {
		// UUID text is 36 characters; removing the four dashes leaves 32 lowercase hex digits, cut
		// to 16, which fits an AES-128 key. The result stays "" only if an exception occurs before
		// the assignment.
		String uuid="";
		try {
			uuid = UUID.randomUUID().toString();
			if (!TextUtils.isEmpty(uuid)) {
				uuid = uuid.replace("-", "");
				if (uuid.length() >= 16) {
					uuid = uuid.substring(0, 16);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uuid;
	}

	
	public static String decrypt(String str,String key) {
		String rets = null;
		try {
			IvParameterSpec iv = new IvParameterSpec(IV);
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// The ciphertext is read as hex through HexUtil, so an odd trailing digit is dropped.
			byte[] data = cipher.doFinal(HexUtil.hexToBytes(str));
			// The bytes are decoded with the platform default charset, while encrypt encodes with
			// UTF-8.
			rets = new String(data);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return rets;
	}
}
