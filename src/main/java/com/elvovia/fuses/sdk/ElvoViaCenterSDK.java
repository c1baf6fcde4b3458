/*
 * Connects the host SDK (ElvoViaVSDK) to the com.velvaro.sys.sdk center SDK and turns every center
 * SDK outcome into a numeric code passed to ElvoViaVSDK.onResult. initSDK(params) reads the
 * config, starts the center SDK and registers listeners for activity lifecycle, pay state and
 * logout. login, pay, submitExtraData, switchLogin and exitSDK then drive the center SDK through
 * the single instance and its shared fields: SDKState, the loginAfterInit and laqiLogin flags, and
 * the preference files that login() opens. When the elvovia_toutiao parameter is "1", AppLog is
 * started in the activity's onCreate and purchases are reported through GameReportHelper.
 */
package com.elvovia.fuses.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.bdtracker.z4;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.elvovia.rh.sdk.vw.SCGameExitDialog;

import elvovia.android.support.v4.app.ActivityCompat;

/**
 * Bridges the ElvoViaVSDK host to the com.velvaro.sys.sdk center SDK. SDKState moves forward
 * through the init and login steps, and every gate compares state ordinals, so the order of the
 * SDKState constants is part of the logic.
 */
public class ElvoViaCenterSDK {
    /**
     * APP_ID and APP_KEY go to the center initialize call. ELVOVIA_Channel is appended to both
     * preference file names, so each channel keeps its own first-run flag and saved date.
     */
    private int APP_ID;
    private int ELVOVIA_Channel;
    private String APP_KEY;

    /**
     * Moves forward from StateDefault to StateLogined. Logout and login failures drop it back to
     * StateInited, and an init exception resets it to StateDefault.
     */
    private SDKState state = SDKState.StateDefault;
    /**
     * Set by login() when it runs before init has finished. initSDK() clears it and calls login()
     * again once the state is StateInited.
     */
    private boolean loginAfterInit = false;
    private boolean DEBUG_MODES = false;
    /**
     * Passed unchanged as the splash flag to the center initialize call.
     */
    private boolean isShowSplash = false;

    /**
     * Opened in login(). Holds only the firstInit flag.
     */
    SharedPreferences sp = null;
    /**
     * True while a login launch is pending, which blocks re-entry into the non-first-run branch of
     * login(). Every early return and failure path sets it back to false, and so does
     * channelLToLogin itself.
     */
    private Boolean laqiLogin = false;

    /**
     * The holder class below is initialized on first access, and the JVM makes that initialization
     * thread-safe, so the instance is created once and lazily.
     */
    public static ElvoViaCenterSDK getInstance() {
        return ChSysTwoSDKInstance.INSTANCE;
    }

    public static class ChSysTwoSDKInstance {
        private static final ElvoViaCenterSDK INSTANCE = new ElvoViaCenterSDK();
    }

    /**
     * 初始化参数
     */
    public void initSDK(ElvoViaVCParams params) {
        // Parsing must happen first, because initSDK() and the callbacks it registers read the
        // fields that parseSDKParams fills.
        this.parseSDKParams(params);
        this.initSDK();
    }

    /**
     * Must run before initSDK(). Init and the activity callbacks registered there read every field
     * set here, including the elvovia_toutiao values, which are read later in onCreate.
     */
    private void parseSDKParams(ElvoViaVCParams params) {
        DEBUG_MODES = params.getBoolean("DEBUG_MODES");
        APP_ID = params.getInt("ELVOVIA_CENTER_APPID");
        ELVOVIA_Channel = params.getInt("ELVOVIA_Channel");
        APP_KEY = params.getString("ELVOVIA_CENTER_APPKEY");
        isShowSplash = params.getBoolean("SCC_CENTER_ShowSplash");
        // 今日头条参数解析
        elvovia_toutiao = params.getString("elvovia_toutiao");
        elvovia_toutiao_appId = params.getString("elvovia_toutiao_appId");
        elvovia_toutiao_channel = params.getString("elvovia_toutiao_channel");

    }

    /**
     * Marks the state StateIniting, starts the center SDK and registers the lifecycle, pay-state
     * and logout listeners. It then sets StateInited as soon as those registrations return,
     * without waiting for initback. Any exception resets the state to StateDefault and reports
     * code 2.
     */
    private void initSDK() {
        Log.e("test", "DEBUG_MODES==" + DEBUG_MODES);
        // Copies the debug flag into LogUtils' static switch, so every later LogUtils call in the
        // process follows it.
        LogUtils.DEBUG_MODES = DEBUG_MODES;
        LogUtils.getInstance().d("--initSDK()--");

        // StateIniting is still below StateInited, so a login() call that arrives in this window
        // takes the init-first path and calls initSDK() again.
        this.state = SDKState.StateIniting;

        try {
            final Activity activity = ElvoViaVSDK.getInstance().getActivity();
            // Code 1 is reported from this callback, or code 2 when the center SDK passes a nonzero
            // error number. When the AppLog branch is on, the timer in onCreate reports code 1
            // again, so listeners may receive it twice.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.initialize(activity, APP_ID, APP_KEY, isShowSplash, new SCCInitializeListener() {
                @Override
                public void initback(int errorno) {
                    if (errorno != 0) {
                        ElvoViaVSDK.getInstance().onResult(2, "init failed.");
                        return;
                    }
                    //初始化成功
                    ElvoViaVSDK.getInstance().onResult(1, "初始化成功");
                }
            });

            // Forwards the host activity's lifecycle events to the center SDK. The work in
            // onCreate runs only when the AppLog branch is enabled.
            ElvoViaVSDK.getInstance().setActivityCallback(new ElvoViaActivityCallbackAdapter() {

                @Override
                public void onCreate() {
                    super.onCreate();
                    // 今日头条集成
                    Log.e("SCCTT", "elvovia_toutiao : " + elvovia_toutiao + " elvovia_toutiao_appId : " + elvovia_toutiao_appId + " elvovia_toutiao_channel : " + elvovia_toutiao_channel);
                    // "1".equals(...) also covers a missing parameter: a null elvovia_toutiao
                    // leaves the whole AppLog block off.
                    if ("1".equals(elvovia_toutiao)) {
                        // Builds the AppLog configuration from the appId and channel strings. IMEI
                        // collection is off, and auto-tracking and logging are on.
                        final InitConfig config = new InitConfig(elvovia_toutiao_appId, elvovia_toutiao_channel).setEnablePlay(true);
                        config.setUriConfig(0);
                        config.setImeiEnable(false);
                        config.setAutoTrackEnabled(true);  // 开启自动埋点
                        config.setLogEnable(true); // log输出开关
                        AppLog.setEncryptAndCompress(false);
                        AppLog.init(ElvoViaVSDK.getInstance().getActivity().getApplicationContext(), config);
                        // 注册上报
                        ElvoViaManage.getInstance().setOnRegUserListener(new ElvoViaManage.OnRegUserListener() {
                            @Override
                            public void regSucc() {
                                Log.e("SCCTT", "注册上报");
                                GameReportHelper.onEventRegister("wechat", true);
                            }
                        });

                        //注册激活
                        z4 appLogNewUtil = new z4(ElvoViaVSDK.getInstance().getActivity());
                        appLogNewUtil.a();

                        // 获取oaid
                        new z4(ElvoViaVSDK.getInstance().getActivity());
                        z4.a(new IOaidObserver() {
                            @Override
                            public void onOaidLoaded(Oaid oaid) {
                                Log.e("SCCTT", "头条获取的 oaid : " + oaid.id);
                            }
                        });

                        // On success the stored order is removed and the purchase is reported. On
                        // failure it is only removed. On exception nothing happens, so the order
                        // stays in the list that goCheckOrder works through later.
                        ElvoViaTTPayManage.getInstance().setOnPayResultListener(new ElvoViaTTPayManage.OnPayResultListener() {
                            @Override
                            public void PayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean) {
                                // 支付成功
                                // 删除订单
                                ElvoViaTTPayManage.getInstance().removeOrder(ElvoViaVSDK.getInstance().getActivity(),elvoViaPayParamsBean);

                                // The (int) cast truncates, so a price of "6.99" is reported as 6.
                                // A price that is not numeric makes parseDouble throw before the
                                // report is sent.
                                Log.e("SCCTT", "true 支付上报" + " 金额int ： " + (int) Double.parseDouble(elvoViaPayParamsBean.getPrice())+ " 金额string : " + elvoViaPayParamsBean.getPrice()+"订单 ： " + elvoViaPayParamsBean.getOrderID());
                                // getPrice() is a number string such as "6" or "6.00"; the
                                // purchase is reported in whole yuan.
                                GameReportHelper.onEventPurchase("gift", elvoViaPayParamsBean.getProductName(), "商品ID", 1, "wechat", "¥", true, (int) Double.parseDouble(elvoViaPayParamsBean.getPrice()));
                            }

                            @Override
                            public void PayResultByFailed(ElvoViaPayParamsBean elvoViaPayParamsBean) {
                                // 删除订单
                                ElvoViaTTPayManage.getInstance().removeOrder(ElvoViaVSDK.getInstance().getActivity(),elvoViaPayParamsBean);
                            }

                            @Override
                            public void PayResultByexception(ElvoViaPayParamsBean elvoViaPayParamsBean) {

                            }
                        });

                        // Runs for 6000 ms and ticks every 1000 ms; the ticks do nothing. About
                        // six seconds after onCreate, onFinish retries any orders still stored and
                        // then reports code 1.
                        countDownTimer = new CountDownTimer(6 * 1000,1*1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                // 检查上次未发送成功的订单
                                if (ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity()).size()>0) {
                                    ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
                                }
                                //初始化成功
                                ElvoViaVSDK.getInstance().onResult(1, "初始化成功");

                                countDownTimer.cancel();
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onStop() {
                    super.onStop();

                    // 悬浮窗隐藏
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
                }

                @Override
                public void onResume() {
                    super.onResume();

                    // Passes onResume to the center SDK, then runs the under-18 check. onPause
                    // runs the same check.
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.onResume();
                    // 未成年防沉迷
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.checkUn18View();
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();

                    com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Only request code 1 re-enters the center SDK's onInitalize. All other
                    // results are passed only to the adapter's superclass.
                    if ( requestCode == 1 ){
                        //1. 调用初始化接口
                        com.velvaro.sys.sdk.ElvoViaCenterSDK.onInitalize(false);
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    super.onRequestPermissionsResult(requestCode,permissions,grantResults);

                    // Passes every permission result to the center SDK, which can act on the
                    // grants.
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                @Override
                public void onPause() {
                    super.onPause();

                    // 未成年防沉迷
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.checkUn18View();
                }

                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    // Does not consume key events: the superclass decides the return value.
                    return super.onKeyDown(keyCode, event);
                }


            });

            //支付状态回传
            ElvoViaVSDK.getInstance().setGoPay(new IElvoViaPayStateByGone() {
                @Override
                public void getPayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean) {
                    LogUtils.getInstance().d("----支付状态--2--支付成功");
                    // 今日头条集成
                    if ("1".equals(elvovia_toutiao)) {
                        // 检查上次未发送成功的订单
                        if (ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity()).size()>0) {
                            ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
                        }
                    }
                }

                @Override
                public void getPayResultByFailed(Object o) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }

                @Override
                public void getPayResultByErrCatch(Exception e) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }
            });


            //登出
            com.velvaro.sys.sdk.ElvoViaCenterSDK.setLogoutListener(new SCCLogoutListener() {
                @Override
                public void onLogout() {
                    Log.i("test", "SCC注销成功");
                    if (state == SDKState.StateLogined) state = SDKState.StateInited;
                    switchLogin();
                }
            });

            LogUtils.getInstance().e("======初始化成功======");
            // The flag is cleared before login() is called, so login()'s own init-first path can
            // set it again if it needs to.
            this.state = SDKState.StateInited;
            if (loginAfterInit) {
                loginAfterInit = false;
                this.login();
            }

        } catch (Exception ex) {
            // Resetting to StateDefault makes the next login() take the init-first path and try
            // initSDK() again.
            this.state = SDKState.StateDefault;
            LogUtils.getInstance().d("初始化失败=>" + ex.getMessage());
            ElvoViaVSDK.getInstance().onResult(2, "init failed.");
        }
    }

    /**
     * On first run it stores firstInit=false and today's date, opens the permissions page and
     * stops there, without logging in. On later runs the laqiLogin guard stops re-entry. On a new
     * day the storage and phone permissions must also be granted. Otherwise it runs init first
     * when the state is below StateInited, or posts channelLToLogin to the main thread.
     */
    public void login() {
        Activity activity = ElvoViaVSDK.getInstance().getActivity();
        // The channel number is appended to the file name: channel 3 opens "scc_yinsi_firstInit3".
        sp = activity.getSharedPreferences("scc_yinsi_firstInit" + ELVOVIA_Channel, Context.MODE_PRIVATE);
        // 拉起弹窗弹出次数
        timesp = ElvoViaVSDK.getInstance().getActivity().getSharedPreferences("myapp" + ELVOVIA_Channel, Context.MODE_PRIVATE);
        // The editor and timesp fields are assigned only here. saveMsg() and isNewDay() use them,
        // so those methods depend on login() having run first.
        editor = timesp.edit();
        // The default is true, so a missing key counts as a first run.
        Boolean firstInit = sp.getBoolean("firstInit", true);
        Log.d("ssc", "firstInit bool :" + firstInit);
        // First run: the flag is committed as false before the permissions page opens, so that
        // page opens automatically only once. saveMsg() stores today's date, so the next isNewDay()
        // compares against it.
        if (firstInit) {
            Log.d("ssc", "Init firstInit");
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstInit", false);
            editor.commit();
            saveMsg();
            ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
        } else {
            Log.d("ssc", "login laqiLogin ：" + laqiLogin);
            if (laqiLogin) return;
            laqiLogin = true;

            // isNewDay also overwrites the stored date with today's, so a second call on the same
            // day returns false and skips the permission check below.
            if (isNewDay(ElvoViaVSDK.getInstance().getActivity())) {
                int permission = ActivityCompat.checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                int telPermission = ActivityCompat.checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(), "android.permission.READ_PHONE_STATE");
                // If either permission is missing, the permissions page opens and laqiLogin is
                // cleared, so a later login() can try again.
                if (permission != PackageManager.PERMISSION_GRANTED || telPermission != PackageManager.PERMISSION_GRANTED) {
                    // 权限未授予，打开权限页
                    laqiLogin = false;
                    ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
                    return;
                }

                Log.d("ssc", "no firstLogin");

                // Login arrived before init finished. loginAfterInit makes initSDK() call login()
                // again once it reaches StateInited.
                if (state.ordinal() < SDKState.StateInited.ordinal()) {
                    laqiLogin = false;
                    loginAfterInit = true;
                    this.initSDK();
                    return;
                }
                try {
                    // The state is set before the runnable is posted. The catch below handles only
                    // failures while posting, because channelLToLogin runs later on the main
                    // thread and reports its own result.
                    this.state = SDKState.StateLogin;
                    ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            channelLToLogin();
                        }
                    });
                } catch (Exception ex) {
                    this.state = SDKState.StateInited;
                    laqiLogin = false;
                    LogUtils.getInstance().i("Login Exception..." + ex.getMessage());
                    ElvoViaVSDK.getInstance().onResult(5, ex.getMessage() + "Login onError...");
                }
            } else {
                Log.e("jxp", "111111111111111111");
                Log.d("ssc", "no firstLogin");

                // Same init-first rule as the new-day branch. On the same day the permission check
                // is skipped.
                if (state.ordinal() < SDKState.StateInited.ordinal()) {
                    Log.e("jxp", "22222222222222");
                    laqiLogin = false;
                    loginAfterInit = true;
                    this.initSDK();
                    return;
                }
                Log.e("jxp", "333333333333333333");
                try {
                    Log.e("jxp", "44444444444444444");
                    this.state = SDKState.StateLogin;
                    ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("jxp", "55555555555555555");
                            channelLToLogin();
                        }
                    });
                } catch (Exception ex) {
                    Log.e("jxp", "666666666666666666666");
                    this.state = SDKState.StateInited;
                    laqiLogin = false;
                    LogUtils.getInstance().i("Login Exception..." + ex.getMessage());
                    ElvoViaVSDK.getInstance().onResult(5, ex.getMessage() + "Login onError...");
                }
            }


        }

    }

    /**
     * Both are assigned only in login(). timesp is the per-channel "myapp" file that holds the
     * saved date.
     */
    SharedPreferences timesp;
    SharedPreferences.Editor editor;

    /**
     * Shows a permission explanation dialog on the main thread. When the user confirms and
     * verifyStoragePermissions returns true, it runs the same init-first or login steps as
     * login(). When it returns false, nothing further happens.
     */
    private void DialogPermissionsLogin() {
        ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaVSDK.getInstance().getActivity());
                builder.setTitle("权限列表");
                builder.setMessage("进入游戏时，以下两个权限有助于方便您的游戏体验：\n\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n除以上用处外，不用其他用途，请放心游戏。");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        laqiLogin = false;

                        boolean b = com.velvaro.sys.sdk.ElvoViaCenterSDK.verifyStoragePermissions(ElvoViaVSDK.getInstance().getActivity());
                        Log.d("ssc", "login b : " + b);
                        if (b) {
                            if (state.ordinal() < SDKState.StateInited.ordinal()) {
                                loginAfterInit = true;
                                laqiLogin = false;

                                initSDK();
                                return;
                            }

                            try {
                                state = SDKState.StateLogin;
                                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        channelLToLogin();
                                    }
                                });
                            } catch (Exception ex) {
                                state = SDKState.StateInited;
                                laqiLogin = false;
                                LogUtils.getInstance().i("Login Exception..." + ex.getMessage());
                                ElvoViaVSDK.getInstance().onResult(5, ex.getMessage() + "Login onError...");
                            }
                        }
                    }
                });

                final AlertDialog dialog = builder.create();
                // With both settings off, the back key and outside touches cannot close the
                // dialog; only the confirm button does.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            }
        });
    }

    /**
     * Clears laqiLogin, then opens the center login UI. Success sets StateLogined and reports code
     * 4 with the user name, then passes the token to onLoginResult. Failure or cancel returns the
     * state to StateInited and reports code 5.
     */
    public void channelLToLogin() {
        Log.e("jxp", "拉起顺晟登录");
        laqiLogin = false;
        com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
            @Override
            public void onSuccess(SCUserBean scUser) {
                super.onSuccess(scUser);

                state = SDKState.StateLogined;

                String token = scUser.getToken();

                // An empty token only shows a toast. Code 4 and onLoginResult are still sent with
                // it.
                if (token.isEmpty()) {
                    Toast.makeText(ElvoViaVSDK.getInstance().getActivity(), "token 为空", Toast.LENGTH_SHORT).show();
                }
                LogUtils.getInstance().i("Login success...");

                ElvoViaVSDK.getInstance().onResult(4, scUser.getUserName());
                ElvoViaVSDK.getInstance().onLoginResult(token);
            }

            @Override
            public void onFailure() {
                super.onFailure();

                state = SDKState.StateInited;
                LogUtils.getInstance().i("Login onFailure...");
                ElvoViaVSDK.getInstance().onResult(5, "Login onFailure...");
            }

            @Override
            public void onCancel() {
                super.onCancel();

                state = SDKState.StateInited;
                LogUtils.getInstance().i("Login onCancel...");
                ElvoViaVSDK.getInstance().onResult(5, "Login onCancel...");
            }
        }, true);
    }

    //注销游戏账号
    public void logout() {

        // Logs out in the center SDK, moves StateLogined back to StateInited and tells the host.
        // Any exception is swallowed, and onLogout is then skipped.
        try {
            Log.d("scc", "2222");
            com.velvaro.sys.sdk.ElvoViaCenterSDK.loginout();
            if (state == SDKState.StateLogined) state = SDKState.StateInited;
            ElvoViaVSDK.getInstance().onLogout();
        } catch (Exception e) {
        }
    }

    /**
     * Requires StateLogined, otherwise reports code 2, and a network connection, otherwise reports
     * code 0. It copies the order into an SCPayInfoBean and reports code 10 on success, or code 11
     * on failure, cancel or exception.
     */
    public void pay(final ElvoViaPayParamsBean payParams) {

        if (state.ordinal() < SDKState.StateLogined.ordinal()) {
            ElvoViaVSDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }
        if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance().getActivity())) {
            ElvoViaVSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        try {
            LogUtils.getInstance().e("CpOrderID=" + payParams.getOrderID());
            LogUtils.getInstance().e("Extension=" + payParams.getExtension());
            LogUtils.getInstance().e("Price=" + payParams.getPrice());
            LogUtils.getInstance().e("ProductName=" + payParams.getProductName());
            LogUtils.getInstance().e("ProductDesc=" + payParams.getProductDesc());
            LogUtils.getInstance().e("ServerId=" + payParams.getServerId());
            LogUtils.getInstance().e("ServerName=" + payParams.getServerName());

            LogUtils.getInstance().e("RoleId=" + payParams.getRoleId());
            LogUtils.getInstance().e("RoleName=" + payParams.getRoleName());

            SCPayInfoBean middlePayInfo = new SCPayInfoBean();
            middlePayInfo.setCpOrderID(payParams.getOrderID());

            //支付金额
            // getPrice() is passed on as the money string without conversion.
            middlePayInfo.setMoney(String.valueOf(payParams.getPrice()));
            middlePayInfo.setProductName(payParams.getProductName());
            middlePayInfo.setProductDesc(payParams.getProductDesc());
            middlePayInfo.setServerID(payParams.getServerId());
            middlePayInfo.setServerName(payParams.getServerName());
            middlePayInfo.setRoleID(payParams.getRoleId());
            middlePayInfo.setRoleName(payParams.getRoleName());
            // A null extension is sent as the four-character string "null", not as a null value.
            middlePayInfo.setExtension(payParams.getExtension() == null ? "null" : payParams.getExtension());

            LogUtils.getInstance().e("=======支付测试====");

            com.velvaro.sys.sdk.ElvoViaCenterSDK.doPay(middlePayInfo, new SCCPayListener() {
                @Override
                public void onPaysSuccess(SCPayFKBean scPayFK) {
                    LogUtils.getInstance().i("========支付成功=========");
                    // The purchase is reported to AppLog only in the success callback. The failure
                    // and cancel callbacks below only log the price.
                    if ("1".equals(elvovia_toutiao)) {
                        // Same rule as the AppLog order listener: the purchase is reported in whole yuan.
                        Log.e("SCCTT", "true 支付上报" + " 金额int ： " + (int) Double.parseDouble(payParams.getPrice())+ " 金额string : " + payParams.getPrice());
                        GameReportHelper.onEventPurchase("gift", payParams.getProductName(), "商品ID", 1, "wechat", "¥", true, (int) Double.parseDouble(payParams.getPrice()));
                    }
                    ElvoViaVSDK.getInstance().onResult(10, "pay success");
                }

                @Override
                public void onPaysFailure() {
                    if ("1".equals(elvovia_toutiao)) {
                        Log.e("SCCTT", "false 支付上报"+ " 金额int ： " + (int) Double.parseDouble(payParams.getPrice())+ " 金额string : " + payParams.getPrice());
                    }

                    LogUtils.getInstance().i("========pay onPayFailure=========");
                    ElvoViaVSDK.getInstance().onResult(11, "pay onPayFailure");
                }

                @Override
                public void onPaysCancelOrError() {
                    if ("1".equals(elvovia_toutiao)) {
                        Log.e("SCCTT", "false 支付上报"+ " 金额int ： " + (int) Double.parseDouble(payParams.getPrice())+ " 金额string : " + payParams.getPrice());
                    }

                    LogUtils.getInstance().i("========pay cancelled===== 取消支付====");
                    ElvoViaVSDK.getInstance().onResult(11, "pay cancelled.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ElvoViaVSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
        }
    }

    /**
     * 游戏中的扩展数据接口，比如（等级、金币）等游戏中的信息
     */
    public void submitExtraData(ElvoViaUserExtraBean extraData) {
        try {
            LogUtils.getInstance().e("getGameName=" + extraData.getGameName());
            LogUtils.getInstance().e("getMroleCTime=" + extraData.getMroleCTime());
            LogUtils.getInstance().e("getRoleGameName=" + extraData.getRoleGameName());
            LogUtils.getInstance().e("getRoleID=" + extraData.getRoleID());
            LogUtils.getInstance().e("getRoleLevel=" + extraData.getRoleLevel());
            LogUtils.getInstance().e("getRoleName=" + extraData.getRoleName());
            LogUtils.getInstance().e("getRoleVIP=" + extraData.getRoleVIP());
            LogUtils.getInstance().e("getServerName=" + extraData.getServerName());
            LogUtils.getInstance().e("getDataType=" + extraData.getDataType());
            LogUtils.getInstance().e("getMoneyNum=" + extraData.getMoneyNum());
            LogUtils.getInstance().e("getOthers=" + extraData.getOthers());
            LogUtils.getInstance().e("getServerID=" + extraData.getServerID());

            //upload play info.
            String roleLevel = extraData.getRoleLevel();
            if (TextUtils.isEmpty(roleLevel)) {
                roleLevel = "0";
            }
            // The server ID is turned into a string through String.valueOf. The upload reports
            // code 25 on success and 26 on failure.
            SCRoleInfo roleInfo = new SCRoleInfo(extraData.getRoleName(), Integer.valueOf(roleLevel), String.valueOf(extraData.getServerID()), extraData.getMoneyNum());
            com.velvaro.sys.sdk.ElvoViaCenterSDK.uploadPlayInfo(roleInfo, new SCCUploadPlayInfoListener() {

                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    LogUtils.getInstance().i("----------->>> 提交扩展数据成功：" + msg);
                    ElvoViaVSDK.getInstance().onResult(25, "--user info submit onSuccess--");
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    LogUtils.getInstance().e("扩展参数提交失败" + msg);
                    ElvoViaVSDK.getInstance().onResult(26, "--user info submit onFailure--");
                }
            });
        } catch (Exception e) {
            LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
        }
    }

    //注销后，切换账号
    public void switchLogin() {
        // Reports code 0 and skips the account switch when there is no network.
        if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance().getActivity())) {
            ElvoViaVSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
            return;
        }
        try {
            ElvoViaVSDK.getInstance().onSwitchAccount();
        } catch (Exception e) {
            LogUtils.getInstance().e("切换账号失败" + e.getMessage());
        }
    }

    /**
     * 退出
     */
    public void exitSDK() {

        try {
            Log.e("chsys", "---exitSDK---");
            // Confirming tears down the center SDK, tells the host and ends the process.
            // Cancelling only closes the dialog and reports the cancel to the host.
            final SCGameExitDialog mGameExitDialog = new SCGameExitDialog(ElvoViaVSDK.getInstance().getActivity());

            mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGameExitDialog.dismiss();
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogout();
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
                    ElvoViaVSDK.getInstance().onAffirmQuit();
                    ActivityCompat.finishAffinity(ElvoViaVSDK.getInstance().getActivity());
                    ElvoViaVSDK.getInstance().getActivity().finish();
                    // System.exit(0) ends the process, so all cleanup has to happen in the calls
                    // above it.
                    System.exit(0);
                }
            });
            mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGameExitDialog.dismiss();
                    ElvoViaVSDK.getInstance().onCancelQuit();

                }
            });
            mGameExitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gates compare ordinals 0 to 4: login needs at least StateInited (2) and pay needs
     * StateLogined (4), so reordering the constants changes those checks.
     */
    enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    /**
     * Reads the saved year, month and day, then saves the current time, and then compares. If any
     * key is missing it returns true. Example: saved month 4, day 10 and now month 4, day 11 gives
     * timeMO < month false and timeD < date true, so it returns true. The saved minute is read,
     * but only the current minute is logged.
     */
    private boolean isNewDay(Activity activity) {
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;

        // -1 marks a key that was never written, such as before the first saveMsg.
        int timeM = timesp.getInt("minute", -1);
        int timeY = timesp.getInt("year", -1);
        int timeMO = timesp.getInt("month", -1);
        int timeD = timesp.getInt("date", -1);

        // Saving before the comparison means any later call on the same day compares against today
        // and returns false.
        saveMsg();//保存时间
        if (timeM != -1 && timeY != -1 && timeMO != -1 && timeD != -1) {
            logUtil("timeM", t.minute);
            if (timeY < year) {
                logUtil("month", month);
                return true;
            }
            else {
                if (timeMO < month) return true;
                else if (timeD < date) return true;
                else return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Uses the editor field, so login() must have run first. commit() writes synchronously, so the
     * stored date is on disk before isNewDay() returns.
     */
    private void saveMsg() {
        Time t = new Time();
        t.setToNow();
        editor.putInt("year", t.year);
        editor.putInt("month", t.month);
        editor.putInt("date", t.monthDay);
        editor.putInt("minute", t.minute);//保存时间
        editor.commit();
    }

    /**
     * Writes the value as a verbose log entry under the given tag.
     */
    private void logUtil(String tag, int value) {
        Log.v(tag, value + "");
    }

    /**
     * Assigned only in onCreate when the AppLog branch is enabled. It stays null otherwise.
     */
    CountDownTimer countDownTimer;
    // 今日头条配置参数
    private String elvovia_toutiao;
    private String elvovia_toutiao_appId;
    private String elvovia_toutiao_channel;
}
