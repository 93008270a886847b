/*
 * Implements the SDK entry points that AwSDKManage forwards to: process setup, per-activity
 * initialization, login, payment, logout, lifecycle hooks and event reporting. initApplication
 * must run first because it stores the Application and initializes MMKV, which init, SDKPay and
 * SDKLogout read through MMKVUtils. init stores the host activity, app credentials and layout
 * flags in AwSDKManage and Constants. It then starts the crash handler, the cached configuration,
 * the floating UI, permissions, WeChat payment, the network receiver and device identifiers. Later
 * lifecycle hooks drive dialogs and system bars, and onResume retries the locally stored pay order
 * through httpClient.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.net.ApiManage;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.receiver.NetworkReceiver;
import com.beldano.sdk.receiver.SoftKeyBoardListener;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.CrashHandler;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.SDKConfigUtil;
import com.beldano.sdk.util.SystemBarUtil;
import com.beldano.sdk.util.ToastUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import sdk.weichat.pay.WeChatRecharge;

public class AwSDKImpl implements IAwSDK {

    /**
     * Shared by logout, pay-order queries and the ad and game reports; it is created together with
     * this object.
     */
    private final HttpClient httpClient = new HttpClient();
    private final AWActivityLifecycleCallbacks awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks();
    /**
     * Replaced by initNetworkReceiver on each call, and onDestroy unregisters whichever instance
     * is current at that time.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    //模拟器环境
    private boolean isEmulator;


    @Override
    public void initApplication(Application application) {
        // Stored before the rest of the setup so that code reading AwSDKManage.mApplication sees
        // it. MMKV must be initialized before any MMKVUtils read in init, SDKPay or SDKLogout.
        AwSDKManage.mApplication = application;
        //初始化 mmkv 数据库 框架
        MMKV.initialize(application);

        // From API 28 the platform does not let processes share one WebView data directory. Any
        // process other than the main one, whose name differs from the package name, gets a suffix
        // named after the process. This must happen before that process creates a WebView.
        if (Build.VERSION.SDK_INT >= 28) {//判断系统版本大于28 再执行，以适配各大厂商
            String processName = Kits.Package.getProcessName(application);
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);//设置多进程
            }
        }
        //初始化X5内核
        initX5WebView();
        //注册application 生命 周期
        application.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
    }

    /**
     * 初始化X5内核
     */
    private void initX5WebView() {
        // Settings map handed to the X5 kernel before any X5 WebView is created; both flags are
        // set to true.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("use_speedy_classloader", true);
        hashMap.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(hashMap);
    }

    @Override
    public void init(Activity activity, String appId, String appKey, boolean isLandscape, boolean isBottom, UserInfoListener userInfoListener) {
        // Stored first so the activity is available even on the emulator path, where init returns
        // early.
        AwSDKManage.mActivity = activity;
        // Blocks only when the manifest meta-data AW_BAN_EMULATOR is exactly "1" and the device is
        // detected as an emulator. The 3000 ms delay keeps the toast on screen before
        // finishAffinity closes the activity and those below it with the same affinity. The early
        // return skips all remaining setup, which onDestroy honours through isEmulator.
        if (Kits.Package.getAppMetaData("AW_BAN_EMULATOR").equals("1") && EmulatorDetectUtil.isEmulator(activity)) {
            ToastUtil.toast("检测到您当前为模拟器环境，无法继续进行游戏。正在退出...");
            //设置模拟器标志位
            isEmulator = true;
            MainLooper.getInstance().postDelayed(activity::finishAffinity, 3000);
            return;
        }

        // These static values are read by the rest of the SDK, so they must be in place before the
        // config, floating-ball and dialog setup below.
        AwSDKManage.parentLayout = (ViewGroup) activity.getWindow().getDecorView();
        AwSDKManage.mUserInfoListener = userInfoListener;
        Constants.IS_LANDSCAPE = isLandscape;
        Constants.IS_BOTTOM = isBottom;
        Constants.APP_ID = appId;
        Constants.APP_KEY = appKey;

        //捕获程序崩溃 提示
        CrashHandler.getInstance().init();
        ApiManage.registerProvider();
        // DeviceUtil is initialized with the activity before initIMEI reads identifiers through
        // it.
        DeviceUtil.init(activity);
        //系统配置未获取成功时使用本地缓存的配置
        if (!Constants.SDK_CONFIG_SUCCESS) {
            // When no config fetch has succeeded in this process, the config cached in MMKV is
            // applied instead; a null cache is passed on as it is.
            SDKConfigUtil.handleSdkConfigSuccess(MMKVUtils.getSdkConfig());
        }
        // Posted to the main looper so the scrolling message view and the floating ball are built
        // after init returns, on the UI thread.
        MainLooper.getInstance().post(() -> {
            RollMsgHelper.get().initRollMsgView();
            FloatBallHelper.get().init();
        });
        //申请权限
        PermissionsUtil.initPermission(activity);
        //初始化 微信
        WeChatRecharge.init(activity);

        initNetworkReceiver(activity);
        //初始IMEI
        initIMEI();
        //初始化OaID
        initOAId(activity);
        setSoftKeyBoardListener(activity);
    }


    /**
     * Listens for the CONNECTIVITY_ACTION broadcast with a receiver registered on the activity. A
     * new receiver replaces the field each time, so onDestroy unregisters only the latest one.
     */
    public void initNetworkReceiver(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        activity.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 初始IMEI
     */
    public static void initIMEI() {
        // Returns early only when both IMEI slots are already filled. If either is empty, both are
        // read again: with IMEI2 set and IMEI empty, both are reread and IMEI2 may be overwritten.
        if (!Kits.Empty.check(Constants.IMEI) && !Kits.Empty.check(Constants.IMEI2)) {
            return;
        }
        String imei = DeviceUtil.getIMEI();
        if (!Kits.Empty.check(imei)) {
            Constants.IMEI = imei;
            // A real identifier clears the flag that marks the device code as randomly generated.
            Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
            Log.d(LogTool.TAG_PUBLIC, "获取到IMEI：" + imei);
        }

        String imei_2 = DeviceUtil.getIMEI_2();
        if (!Kits.Empty.check(imei_2)) {
            Constants.IMEI2 = imei_2;
            Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
            Log.d(LogTool.TAG_PUBLIC, "获取到IMEI2：" + imei_2);
        }

        // Listeners are notified only when at least one IMEI is known after the reads.
        if (Kits.Empty.check(Constants.IMEI) && Kits.Empty.check(Constants.IMEI2)) {
            return;
        }
        AwSDKNotifyManage.notifyIMEI();
    }

    /**
     * 获取OAID
     */
    private void initOAId(Activity activity) {
        // The helper reports through this callback. Its isSupport argument is ignored, and
        // idSupplier.isSupported() decides instead.
        MdidSdkHelper.InitSdk(activity, true, (boolean isSupport, IdSupplier idSupplier) -> {
            if (idSupplier == null) {
                LogTool.e("idSupplier is null");
                return;
            }
            if (idSupplier.isSupported()) {
                String oaid = idSupplier.getOAID();
                // An empty OAID leaves Constants.OAID and the random-device-code flag untouched
                // and sends no notification.
                if (!Kits.Empty.check(oaid)) {
                    Constants.OAID = oaid;
                    Constants.DEVICE_CODE_IS_RANDOM_CREATE = false;
                    Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + oaid);
                    AwSDKNotifyManage.notifyOAId();
                }
            }
        });
    }

    /**
     * 设置键盘监听
     *
     * @param activity 上下文
     */
    private void setSoftKeyBoardListener(Activity activity) {
        // The reported keyboard height is unused; every keyboard change re-hides the system bars.
        SoftKeyBoardListener.setListener(activity, height -> hideAllBottomUIMenu(activity));
    }

    /**
     * 隐藏页面菜单
     */
    private void hideAllBottomUIMenu(Activity activity) {
        SystemBarUtil.hideBottomUIMenu(activity);
        // Dialogs have their own windows, so each dialog tracked by DialogManage is handled
        // separately from the activity.
        for (BaseDialog baseDialog : DialogManage.getAllDialog()) {
            SystemBarUtil.hideBottomUIMenu(baseDialog);
        }
    }


    @Override
    public void startLogin() {
        //调起登录弹窗
        SplashDialog.GAME_IS_READY = true;

        SplashDialog.checkVersion();
    }


    @Override
    public void SDKPay(PayData payData, PayCallback payCallback) {
        // Runs on the main looper because it may show dialogs. A tap within 1000 ms of the
        // previous one is dropped before the pay callback is replaced.
        MainLooper.getInstance().post(() -> {
            //防爆点击
            if (ClickUtils.isFastClick(1000)) {
                LogTool.e("支付防爆点击");
                return;
            }
            //设置支付回调
            AwSDKManage.mPayCallback = payCallback;

            // With no cached config, the config is fetched first and the dialog appears only from
            // onNext; a failed fetch shows nothing here.
            SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
            if (sdkConfig == null) {
                SDKConfigUtil.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean sdkConfigBean) {
                        showPayDialog(payData);
                    }
                });
            } else {
                showPayDialog(payData);
            }
        });
    }

    final void showPayDialog(PayData payData) {
        // With no payment types loaded, RegainSdkConfigDialog is shown instead of paying. When the
        // user is not logged in, the call returns with no dialog and no callback.
        if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
            new RegainSdkConfigDialog().show();
            return;
        }
        if (LoginPresent.isNoLogin()) {
            return;
        }
        new PayDialog().show(payData);
    }

    @Override
    public void SDKLogout() {
        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
        // The config is refetched only when nothing is cached and no fetch has succeeded in this
        // process. The login check applies only on that path; the other path calls logout
        // directly.
        boolean needReGetSdkConfig = sdkConfig == null && !Constants.SDK_CONFIG_SUCCESS;
        if (needReGetSdkConfig) {
            SDKConfigUtil.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
                @Override
                public void onNext(SdkConfigBean sdkConfigBean) {
                    if (LoginPresent.isNoLogin()) {
                        return;
                    }
                    httpClient.logout();
                }
            });
        } else {
            httpClient.logout();
        }
    }

    @Override
    public void onResume() {
        // The pay-order query waits 1000 ms after resume, while bar hiding runs at once if the
        // stored activity is still alive.
        MainLooper.getInstance().postDelayed(this::queryLocalPayIndent, 1000);
        if (!ContextUtil.isDestroy(AwSDKManage.mActivity)) {
            hideAllBottomUIMenu(AwSDKManage.mActivity);
        }
    }

    public void queryLocalPayIndent() {
        // Only one pending order is kept in MMKV; when nothing is stored there is nothing to
        // check.
        PayData payData = MMKVUtils.getPayIndent();
        if (payData == null) {
            return;
        }
        httpClient.queryPayIndent(payData, new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onNext(IndentStatusBean indentStatusBean) {
                IndentStatusBean.DataBean data = indentStatusBean.data;
                // A missing data body or a status of 0 counts as a failed query. Any other status
                // sends the order to ChannelManage.payChannelReport.
                if (data == null || data.status == 0) {
                    handleQueryFail(payData);
                    return;
                }
                ChannelManage.payChannelReport(payData);
            }

            @Override
            protected void onFail(NetError error) {
                handleQueryFail(payData);
            }

            public void handleQueryFail(PayData payData) {
                if (payData == null) {
                    return;
                }
                // Failures are counted on the stored order. A count of 0 becomes 1, 2 and 3 on the
                // first three failures, and the fourth failure (count already 3) deletes the
                // order, so an order that keeps failing is dropped at that point.
                int queryNum = payData.getQueryNum();
                if (queryNum >= 3) {
                    MMKVUtils.savePayIndent(null);
                    return;
                }
                queryNum += 1;
                payData.setQueryNum(queryNum);
                MMKVUtils.savePayIndent(payData);
            }
        });

    }

    @Override
    public void onPause() {
        //隐藏所有弹窗
        DialogManage.hintAllDialog();
    }

    @Override
    public void onDestroy() {
        // On emulators init returned before the receiver and floating ball were set up, so
        // teardown is skipped.
        if (isEmulator) {
            return;
        }
        FloatBallHelper.get().finishFloatBall();
        Activity activity = AwSDKManage.mActivity;
        // Unregistering can throw, for example for a receiver that is not registered; the
        // exception is logged so onDestroy still completes.
        try {
            if (activity != null && networkReceiver != null) {
                activity.unregisterReceiver(networkReceiver);
            }
            if (AwSDKManage.mApplication != null && awActivityLifecycleCallbacks != null) {
                AwSDKManage.mApplication.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set on every focus change, whether focus is gained or lost.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            //显示所有弹窗
            DialogManage.showAllDialog();

            SystemBarUtil.hideBottomUIMenu(AwSDKManage.mActivity);
        }
    }

    @Override
    public String getChannelId(String id) {
        // Only this exact id returns the channel id held by ChannelManage. Any other id gets the
        // fixed value "sdkaw", and a null id throws NullPointerException.
        if (id.equals("bdz83pnzenvqjr7l")) {
            return ChannelManage.channelId;
        }
        return "sdkaw";
    }

    @Override
    public boolean isEmulator(Activity activity) {
        // Detects on each call, independent of the flag that init sets.
        return EmulatorDetectUtil.isEmulator(activity);
    }


    @Override
    public void adReport(AdReportData data) {
        // Sent straight through httpClient, unlike the game events below, which are stored with
        // MMKVUtils.saveEventData.
        httpClient.adReport(data);
    }

    @Override
    public void gameReport(GameReportData data) {
        httpClient.gameReport(data);
    }

    @Override
    public void gameRoundReport(int playTime, Map<String, Object> properties) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        // Stored under the fixed event name sys.game, and any play_time entry already in the map
        // is overwritten.
        eventsBean.event = "sys.game";
        // Writes into the caller's map, so it must be mutable.
        properties.put("play_time", playTime);
        eventsBean.properties = properties;
        MMKVUtils.saveEventData(eventsBean);
    }

    @Override
    public void gameCustomReport(String event, Map<String, Object> properties) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        // The map is assigned without copying and without adding play_time.
        eventsBean.properties = properties;
        MMKVUtils.saveEventData(eventsBean);
    }

    @Override
    public void setReportFinishCallBack(ReportFinishListener reportFinishListener) {
        // Kept statically in AwSDKManage, replacing any earlier listener.
        AwSDKManage.reportFinishListener = reportFinishListener;
    }
}
