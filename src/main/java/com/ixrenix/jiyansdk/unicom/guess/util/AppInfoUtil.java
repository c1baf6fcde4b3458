/*
 * Makes hex SHA-256 digests of an app's signing certificate and of strings, and encrypts a session
 * key. encryptKey uses the first 16 characters of the hex digest of SdkConfig's client secret as
 * the AES key string, encrypts with AesUtil, and then URL-encodes the result.
 */
package com.ixrenix.jiyansdk.unicom.guess.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.ixrenix.jiyansdk.unicom.guess.crypto.AesUtil;

import java.net.URLEncoder;
import java.security.MessageDigest;

public final class AppInfoUtil {

	/**
	 * 应用签名证书的SHA-256摘要（十六进制），取不到时为null
	 */
	public static String getPackageSign(Context context, String packname) {
		// Any failure, such as an unknown package name, returns null instead of throwing; only the
		// first signature is hashed.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return null;
			}
			return digest(signatures[0].toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 设备指纹
	 */
	public static String getFingerprint(Context context) {
		return Build.FINGERPRINT;
	}

	/**
	 * 用client_secret派生的AES密钥加密会话密钥，结果经URL编码
	 */
	public static String encryptKey(String key) throws Exception {
		// The hex digest is 64 characters long and its first 16 form the key; a null client secret
		// throws here.
		String secretKey = sign(SdkConfig.getClientSecret()).substring(0, 16);
		// URL encoding turns Base64's +, / and = into %2B, %2F and %3D.
		return URLEncoder.encode(AesUtil.encrypt(key, secretKey), "utf-8");
	}

	/**
	 * 字符串的SHA-256摘要（十六进制）
	 */
	public static String sign(String str) throws Exception {
		return digest(str.getBytes("UTF-8"));
	}

	/**
	 * Masking with 0xff maps each byte to 0..255, so a byte of -1 prints as "ff"; the 32 digest
	 * bytes give 64 lowercase hex digits.
	 */
	private static String digest(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
