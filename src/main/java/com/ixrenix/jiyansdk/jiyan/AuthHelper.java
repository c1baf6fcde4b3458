/*
 * Obtains the SDK's app credentials (app id, key and secret) and stores them in GlobalAuthInfo,
 * either by asking a remote getApp endpoint or by taking values from the caller. The remote path
 * checks, in order, the app's package name, the SIM operator and the active network, rejecting a
 * WiFi connection. It then clears GlobalAuthInfo, posts a JSON body with packageName, type and
 * carrier, and hands the reply or the transport failure to parseInitJiYanSDKResponse. Every
 * outcome reaches the caller through completionHandler, with a null result; success is signalled
 * by a null exception.
 */
package com.ixrenix.jiyansdk.jiyan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.ActiveNetworkType;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.HttpRequest;
import com.ixrenix.jiyansdk.utils.HttpRequestCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.LogUtils;
import com.ixrenix.jiyansdk.utils.MainThread;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;
import com.ixrenix.jiyansdk.utils.Snoop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即验SDK初始化鉴权/登录等相关接口
 */
public class AuthHelper {

    private static final String TAG = "com.ixrenix.jiyansdk.jiyan.AuthHelper";
    private static final String PHONE_GET_APP_ADDRESS = "https://api.example/v1.0.0/loginToken/getApp";
    /** System property that points the getApp request elsewhere; read when the request is sent. */
    public static final String GET_APP_ADDRESS_PROPERTY = "jiyansdk.getAppAddress";


    /**
     * 即验鉴权
     * 调用即验SDK鉴权接口，主要获取鉴权必须参数APPId、APPKey、APPSecret等信息
     * 该API调用成功后会将鉴权信息保存在当前应用的内存中
     * @param callback 结果通知回调
     */
    public static void initJiYanSDK(CompletionCallback callback){
        try {
            // Resolved through PackageManager, and empty when the lookup throws. That empty case
            // ends init with error 90003 before the operator or network is read.
            String packageName = getPackageName(ApplicationContext.context);
            if (TextUtils.isEmpty(packageName)) {
                JiYanException exception = new JiYanException("90003");
                Snoop.i("即验Init检查", exception);
                completionHandler(null, exception, callback);
                return;
            }

            // The operator is checked before the network, so an unknown operator or a missing SIM
            // stops init without ever querying the network type.
            OperatorType operator = NetworkInfo.getOperatorType();
            if(operator == OperatorType.UNKNOW || operator == OperatorType.NOSIM){
                JiYanException exception = new JiYanException("10004");
                Snoop.i("即验Init检查", exception);
                completionHandler(null, exception, callback);
                return;
            }

            ActiveNetworkType networkType = NetworkInfo.getActiveNetworkType();
            if (networkType == ActiveNetworkType.UNKNOW){
                JiYanException exception = new JiYanException("10001");
                Snoop.i("即验Init检查", exception);
                completionHandler(null, exception, callback);
                return;
            }

            // Only a known, non-WiFi network gets past this point; WiFi is reported with its own
            // code rather than as an unknown network.
            if (networkType == ActiveNetworkType.WIFI){
                JiYanException exception = new JiYanException("10003");
                Snoop.i("即验Init检查", exception);
                completionHandler(null, exception, callback);
                return;
            }


            //发送前需要先清空GlobalAuthInfo
            GlobalAuthInfo.clean();
            // The same operator value checked above is sent as the carrier, so the server sees the
            // operator that passed the checks.
            String operatorType = OperatorType.getString(operator);
            Map<String, String> params = new HashMap<>();
            params.put("packageName", packageName);
            params.put("type", "0");
            params.put("carrier", operatorType);
            JSONObject params_json = new JSONObject(params);

            Snoop.i("即验Init输入", params_json);

            //发送请求
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json;charset=utf-8");
            // The endpoint is read from the system property each time a request is sent, falling
            // back to the built-in address. A failure passes an empty response plus the exception,
            // so the parser can tell the two cases apart by the exception alone.
            HttpRequest.postRequest(headers, System.getProperty(GET_APP_ADDRESS_PROPERTY, PHONE_GET_APP_ADDRESS), params_json.toString(), new HttpRequestCallback() {
                @Override
                public void onFailure(Exception e) {
                    //处理失败
                    parseInitJiYanSDKResponse("", e, callback);
                }
                @Override
                public void onResponse(String response) {
                    //处理响应
                    parseInitJiYanSDKResponse(response, null, callback);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while checking or building the request is reported with an
            // empty code and only the exception message.
            completionHandler(null, new JiYanException("", e.getMessage(), ""), callback);
        }

    }


    /**
     * When all three values equal the sentinel "DEFAULT_APP_INFO", this defers to the remote init;
     * otherwise it validates and stores the values locally without any request and without
     * clearing GlobalAuthInfo first. Example: appId "a", appKey "", appSecret "s" is accepted,
     * because only both key and secret being empty is rejected.
     */
    public static void initJiYanSDK(String appId, String appKey, String appSecret, CompletionCallback callback){

            if ("DEFAULT_APP_INFO".equals(appId) && "DEFAULT_APP_INFO".equals(appKey) &&
                    "DEFAULT_APP_INFO".equals(appSecret)) {
                initJiYanSDK(callback);
            } else {
                if (TextUtils.isEmpty(appId)) {
                    completionHandler(null, new JiYanException("90007", "", "appId不能为空"), callback);
                } else if (TextUtils.isEmpty(appKey) && TextUtils.isEmpty(appSecret)) {
                    completionHandler(null, new JiYanException("90006", "", "appKey和appSecret不能同时为空"), callback);
                } else {
                    GlobalAuthInfo.setAppID(appId);
                    GlobalAuthInfo.setAppKey(appKey);
                    GlobalAuthInfo.setAppSecret(appSecret);
                    // The operator at init time is recorded alongside the credentials, the same as
                    // on the remote path.
                    GlobalAuthInfo.setInitOpType(OperatorType.getString(NetworkInfo.getOperatorType()));
                    completionHandler(null, null, callback);
                }
            }

    }


    /**
     * 获取当前应用程序包名
     */
    private static String getPackageName(Context context){
        String packageName = "";
        try{
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),0);
            packageName = packageInfo.packageName;
        }catch (Exception e){
            // Failure yields "" rather than null, which is what the TextUtils.isEmpty check in
            // initJiYanSDK relies on.
            packageName = "";
        }
        return packageName;
    }

    /**
     * 解析调用即验SDK初始接口返回的信息，主要解析APPId、APPKey、APPSecret等信息
     * @param response 即验SDK初始接口返回的信息
     * @param e 请求错误时，不为空
     * @param callback 结果通知回调
     */
    private static void parseInitJiYanSDKResponse(String response, Exception e, CompletionCallback callback){

        Snoop.i("即验Init输出", response, e);
        // A transport failure maps to 10002, with the exception message used for both the message
        // and the detail, since there is no response text to attach.
        if (e != null) {
            completionHandler(null, new JiYanException("10002", e.getMessage(), e.getMessage()), callback);
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            jsonObject.optString("created");
            JSONObject dataJSONObject = jsonObject.optJSONObject("data");

            // Any code other than "0" is relayed unchanged with the server's msg and raw response.
            // If the code is "0" but "data" is missing, dataJSONObject is null and the reads below
            // throw, which ends in 99999.
            if (!"0".equals(code)){
                completionHandler(null, new JiYanException(code, msg, response), callback);
                return;
            }

            String appId = dataJSONObject.optString("appId");
            String appKey = dataJSONObject.optString("appKey");
            String appSecret = dataJSONObject.optString("appSecret");

            // Same rules as the local overload: an app id is required, and a key or a secret must
            // be present.
            if (TextUtils.isEmpty(appId)) {
                completionHandler(null, new JiYanException("90007", "", response), callback);
                return;
            }

            if (TextUtils.isEmpty(appKey) && TextUtils.isEmpty(appSecret)) {
                completionHandler(null, new JiYanException("90006", "", response), callback);
                return;
            }

            //初始化成功保存相关信息
            GlobalAuthInfo.setAppID(appId);
            GlobalAuthInfo.setAppKey(appKey);
            GlobalAuthInfo.setAppSecret(appSecret);
            GlobalAuthInfo.setInitOpType(OperatorType.getString(NetworkInfo.getOperatorType()));
            completionHandler(null, null, callback);

        }catch (Exception ex){
            LogUtils.log(TAG, ex.getMessage(), 1);
            // Unparseable response text becomes 90011; any other exception, such as the null data
            // case, becomes 99999.
            if (ex instanceof JSONException) {
                completionHandler(null, new JiYanException("90011", ex.getMessage(), response), callback);
            } else {
                completionHandler(null, new JiYanException("99999", ex.getMessage(), response), callback);
            }
        }
    }

    /**
     * Posts the callback through MainThread.postIfNeed, passing result and exception through
     * unchanged. The callback is dereferenced inside the posted handler, so a null callback fails
     * there rather than here.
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
