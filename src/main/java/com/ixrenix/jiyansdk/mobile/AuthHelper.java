/*
 * Drives one-key login through the AuthnHelper SDK, using the app id and key already stored in
 * GlobalAuthInfo. preLogin chains a phone-info check into login, and login delivers the masked
 * phone number. getAccessCode stores the SDK token as the access code that oneClickLogin later
 * sends, and oneClickLogin stores the resulting token as the access token and clears the code.
 * Each parser treats resultCode 103000 as success and turns any other code into a JiYanException.
 * A missing or non-numeric resultCode becomes 90011; results reach the caller on the main thread
 * through completionHandler.
 */
package com.ixrenix.jiyansdk.mobile;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.LogUtils;
import com.ixrenix.jiyansdk.utils.MainThread;
import com.ixrenix.jiyansdk.utils.Snoop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录api接口
 */

public class AuthHelper {

    private static final String TAG = "com.ixrenix.jiyansdk.mobile.AuthHelper";
    /**
     * Built once when the class loads, from ApplicationContext.context, so that context must be
     * set before anything in this class is first used.
     */
    private static AuthnHelper mHelper = AuthnHelper.getInstance(ApplicationContext.context);


    /**
     * The app id and key are captured on entry and reused for both steps, so login uses the same
     * credentials as the phone-info check even if GlobalAuthInfo changes in between.
     */
    public static void preLogin(final CompletionCallback callback){

        final String appId = GlobalAuthInfo.getAppID();
        final String appKey = GlobalAuthInfo.getAppKey();

        getPhoneInfo(appId, appKey, new CompletionCallback() {
            @Override
            public <T> void handler(T t, JiYanException exception) {
                if (exception != null){
                    // On failure the phone-info result, which is always null, is forwarded with
                    // the error, and login is skipped.
                    completionHandler(t, exception, callback);
                } else {
                    //调用登录信息接口
                    login(appId, appKey, callback);
                }
            }
        });
    }


    /**
     * 调用移动SDK获取本机号码的信息
     * @param callback 回调用于接受获取结果
     */
    private static void getPhoneInfo(String appId, String appKey,
                                     final CompletionCallback callback) {


        Snoop.i("移动PreLogin输入", appId, appKey);

        mHelper.getPhoneInfo(appId, appKey, new TokenListener() {

            @Override
            public void onGetTokenComplete(int cmd, final JSONObject jsonObj) {

                Snoop.i("移动PreLogin输出", jsonObj);

                // 从jsonObj中获取相应的信息
                parseGetPhoneInfoResponse(jsonObj, callback);
            }
        }, -1);

    }

    /**
     * 获取本机号码环境的解析
     * @param jsonObj 移动SDK返回的获取号码环境信息
     */
    private static void parseGetPhoneInfoResponse(JSONObject jsonObj, final CompletionCallback callback) {

        try {

            // getInt throws JSONException when resultCode is absent, which the catch turns into
            // 90011.
            int resultCode = jsonObj.getInt("resultCode");

            if (resultCode == 103000) {
                //获取预登录成功
                completionHandler(null, null, callback);

            } else {

                // The int code is turned into the exception's code string, for example 200 becomes
                // "200". The whole SDK reply goes into both the message and the detail.
                completionHandler(null, new JiYanException(resultCode + "", jsonObj.toString(), jsonObj.toString()), callback);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage(), 1);
            if (e instanceof JSONException) {
                completionHandler(null, new JiYanException("90011", e.getMessage(), jsonObj.toString()), callback);
            } else {
                completionHandler(null, new JiYanException("99999", e.getMessage(), jsonObj.toString()), callback);
            }
        }
    }

    /**
     * 调用移动SDK登录验证接口
     * @param callback 登录验证结果回调
     */
    public static void login(String appId, String appKey, final CompletionCallback callback) {
        Snoop.i("移动Login输入", appId, appKey);
        mHelper.loginAuth(appId, appKey, new TokenListener() {

            @Override
            public void onGetTokenComplete(int cmd, final JSONObject jsonObj) {
                Snoop.i("移动Login输出", jsonObj);
                parseLoginResponse(jsonObj, callback);
            }
        }, -1);
    }

    /**
     * 负责解析登录信息的验证结果
     * @param jsonObj 移动SDK返回的登录验证信息
     */
    static void parseLoginResponse(JSONObject jsonObj, CompletionCallback callback) {

        try {

            int resultCode = jsonObj.getInt("resultCode");

            if (resultCode == 103000) {
                // getString throws if "securityphone" is missing, so a success code without it
                // ends as 90011 instead of a success.
                String securityPhone = jsonObj.getString("securityphone");

                // 保存脱敏后手机号到内存中
                GlobalAuthInfo.setSecurityPhone(securityPhone);

                // A successful login clears any stored access code and sets the expiry to "600".
                // The caller receives the masked phone read back from GlobalAuthInfo.
                GlobalAuthInfo.setAccessCode("");
                GlobalAuthInfo.setExpiresIn("600");

                completionHandler(GlobalAuthInfo.getSecurityPhone(), null, callback);

            } else {
                completionHandler(null, new JiYanException(resultCode + "", jsonObj.toString(), jsonObj.toString()), callback);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage(), 1);
            if (e instanceof JSONException) {
                completionHandler(null, new JiYanException("90011", e.getMessage(), jsonObj.toString()), callback);
            } else {
                completionHandler(null, new JiYanException("99999", e.getMessage(), jsonObj.toString()), callback);
            }
        }
    }

    /**
     * Sends whatever access code GlobalAuthInfo holds. login and a successful oneClickLogin both
     * reset it to "", so getAccessCode must succeed after those for a non-empty code to be sent.
     */
    public static void oneClickLogin(final CompletionCallback callback) {

        String accessCode = GlobalAuthInfo.getAccessCode();

        Snoop.i("移动OneClickLogin输入", accessCode);

        mHelper.oneClickLogin(accessCode, new TokenListener() {

            @Override
            public void onGetTokenComplete(int cmd, final JSONObject jsonObj) {

                Snoop.i("移动OneClickLogin输出", jsonObj);
                parseOneClickLoginResponse(jsonObj, callback);
            }
        });
    }


    /**
     * 一键登录中间解析返回结果
     * @param jsonObj 调用移动SDK获取的登录信息
     */
    static void parseOneClickLoginResponse(JSONObject jsonObj, CompletionCallback callback) {

        try {
            int resultCode = jsonObj.getInt("resultCode");

            if (resultCode == 103000) {
                // optString yields "" when the token is absent, so a success code can still
                // deliver an empty token.
                String token = jsonObj.optString("token");
                GlobalAuthInfo.setAccessToken(token);
                GlobalAuthInfo.setExpiresIn("");
                // The access code is cleared after it has been exchanged, so a second
                // oneClickLogin sends "" until getAccessCode runs again.
                GlobalAuthInfo.setAccessCode("");
                completionHandler(token, null, callback);

            } else {

                // Unlike the other parsers, the message is left empty and only the detail carries
                // the raw reply.
                completionHandler(null, new JiYanException(resultCode + "", "", jsonObj.toString()), callback);
            }
        } catch (Exception e) {

            e.printStackTrace();

            if (e instanceof JSONException) {
                completionHandler(null, new JiYanException("90011", e.getMessage(), jsonObj.toString()), callback);
            } else {

                completionHandler(null, new JiYanException("", e.getMessage(), jsonObj.toString()), callback);
            }

        }
    }


    public static void getAccessCode( final CompletionCallback callback) {

        final String appId = GlobalAuthInfo.getAppID();
        final String appKey = GlobalAuthInfo.getAppKey();

        Snoop.i("移动GetAccessCode输入", appId, appKey);

        mHelper.mobileAuth(appId, appKey, new TokenListener() {

            @Override
            public void onGetTokenComplete(int cmd, JSONObject jsonObj) {

                Snoop.i("移动GetAccessCode输出", jsonObj);
                parseGetAccessCodeResponse(jsonObj, callback);
            }
        });
    }

    /**
     * 解析移动SDK获取AccessCode接口的返回结果
     * @param jsonObj 移动SDK返回的登录信息
     * @param callback 结果回调,用于获取接口返回的accessCode
     */
    static void parseGetAccessCodeResponse(JSONObject jsonObj, final CompletionCallback callback) {

        try {
            int resultCode = jsonObj.getInt("resultCode");
            // On success the token is read with optString, so an absent token stores and returns
            // "" rather than failing.
            if (resultCode == 103000) {

                // The token goes to the caller and is kept as the access code that oneClickLogin
                // sends. The expiry is left empty.
                String accessCode = jsonObj.optString("token");
                GlobalAuthInfo.setExpiresIn("");
                GlobalAuthInfo.setAccessCode(accessCode);

                completionHandler(accessCode, null, callback);

            } else {

                // Failure leaves the previously stored access code and expiry untouched.
                completionHandler(null, new JiYanException(resultCode + "", jsonObj.toString(), jsonObj.toString()), callback);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage(), 1);
            if (e instanceof JSONException) {
                completionHandler(null, new JiYanException("90011", e.getMessage(), jsonObj.toString()), callback);
            } else {
                completionHandler(null, new JiYanException("99999", e.getMessage(), jsonObj.toString()), callback);
            }
        }
    }



    /**
     * Posts the callback through MainThread.postIfNeed with result and exception unchanged; every
     * parser in this class reports through here.
     */
    static <T> void completionHandler(final T result, final JiYanException exception, final CompletionCallback callback){
        MainThread.postIfNeed(new MainThread.MainThreadCallback() {
            @Override
            public void handler() {
                callback.handler(result, exception);
            }
        });
    }

}
