/*
 * Supplies the client settings for requests: the id and secret are read from GlobalAuthInfo on
 * every call, while the session key is held here and stays "" until setKey is called.
 */
package com.ixrenix.jiyansdk.unicom.guess.util;

import com.ixrenix.jiyansdk.GlobalAuthInfo;

/**
 * 取号请求的客户端配置：client_id、client_secret为初始化后保存的appId、appSecret，key为本次会话密钥
 */
public final class SdkConfig {

	private static String key = "";

	public static String getClientId() {
		return GlobalAuthInfo.getAppID();
	}

	public static String getClientSecret() {
		return GlobalAuthInfo.getAppSecret();
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		SdkConfig.key = key;
	}
}
