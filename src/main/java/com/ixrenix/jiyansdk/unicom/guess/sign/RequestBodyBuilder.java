/*
 * Builds the signed JSON request body from the package name and signature, client ID, device
 * fingerprint and a fresh AES key. Their values are signed, concatenated in alphabetical order of
 * their JSON field names with the client secret appended. The method returns the JSON text, or ""
 * if any step throws.
 */
package com.ixrenix.jiyansdk.unicom.guess.sign;

import android.content.Context;

import com.ixrenix.jiyansdk.unicom.guess.crypto.AesUtil;
import com.ixrenix.jiyansdk.unicom.guess.crypto.Base64Util;
import com.ixrenix.jiyansdk.unicom.guess.util.AppInfoUtil;
import com.ixrenix.jiyansdk.unicom.guess.util.SdkConfig;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RequestBodyBuilder {

	/**
	 * 构造JSON请求体
	 */
	public static String buildRequestBody(Context mcontext, int type) {
		String messageBody = "";
		try {
			String packname = mcontext.getPackageName();
			String packsign = AppInfoUtil.getPackageSign(mcontext, packname);
			packname = packname == null ? "" : packname;
			packsign = packsign == null ? "" : packsign;
			String client_id = SdkConfig.getClientId();
			String formart = "jsonp";
			String client_type = "30100";
			String version = "3.3.0AR00B0618";
			// Type 2 leaves business_type empty, so it adds nothing to the signed string and is
			// left out of the JSON.
			String business_type = type == 2 ? "" : "1";
			long timeStamp = System.currentTimeMillis();
			String timeStampstr = timeStamp + "";
			String fpBase64 = AppInfoUtil.getFingerprint(mcontext);
			fpBase64 = Base64Util.encode(fpBase64.getBytes());
			String KeyConfig = AesUtil.randomKey();
			// The plain key is stored in SdkConfig before the local variable is replaced by its
			// encrypted form, so only the encrypted key is sent.
			SdkConfig.setKey(KeyConfig);
			KeyConfig = AppInfoUtil.encryptKey(KeyConfig);
			KeyConfig = URLDecoder.decode(KeyConfig, "utf-8");
			// The order follows the sorted field names: business_type, client_id, client_type,
			// format, fp, key, packname, packsign, timeStamp, version. The client secret is
			// appended last and never sent.
			String signstr = business_type + client_id + client_type + formart
					+ fpBase64 + KeyConfig + packname + packsign + timeStampstr
					+ version + SdkConfig.getClientSecret();
			String sign = AppInfoUtil.sign(signstr);
			JSONObject json = new JSONObject();
			json.put("client_id", client_id);
			json.put("client_type", client_type);
			json.put("format", formart);
			json.put("version", version);
			if (type != 2) {
				json.put("business_type", business_type);
			}
			json.put("packname", packname);
			// packsign is signed raw but sent URL-encoded, while key is both signed and sent in
			// its URL-decoded form.
			json.put("packsign", URLEncoder.encode(packsign, "utf-8"));
			// The timestamp string is computed once, so the sent value matches the signed one.
			json.put("timeStamp", timeStampstr);
			json.put("key", KeyConfig);
			json.put("fp", fpBase64);
			json.put("sign", sign);
			messageBody = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageBody;
	}
}
