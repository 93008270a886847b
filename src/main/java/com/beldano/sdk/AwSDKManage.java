/*
 * Holds the SDK's process-wide static state and exposes a singleton facade for the game to call.
 * Each facade method logs a tag through LogTool.e and then delegates to one private AwSDKImpl.
 * That implementation writes the static fields, such as mApplication, mActivity and the listeners,
 * which the rest of the SDK reads. Calls must start with initApplication and then init, before
 * login, pay or reporting, since those depend on MMKV and on the stored activity.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.util.LogTool;

import java.util.Map;

/**
 * 负责调用接口
 */
public class AwSDKManage {
    /**
     * application
     */
    public static Application mApplication;
    /**
     * Set by init, including on emulators; lifecycle hooks that run before init see null.
     */
    public static Activity mActivity;
    /**
     * Decor view of the activity passed to init.
     */
    public static ViewGroup parentLayout;
    public static UserInfoListener mUserInfoListener;
    /**
     * Replaced on each SDKPay call that passes the fast-click check.
     */
    public static PayCallback mPayCallback;
    public static DeviceCodeCallback deviceCodeCallback;
    /**
     * Set through setReportFinishCallBack.
     */
    public static ReportFinishListener reportFinishListener;

    /**
     * Both instances are created when the class loads, so getInstance never returns null.
     */
    private static final AwSDKImpl awSdkImpl = new AwSDKImpl();
    private static final AwSDKManage mAwSDKManage = new AwSDKManage();

    private AwSDKManage() {

    }

    public static AwSDKManage getInstance() {
        return mAwSDKManage;
    }

    public void initApplication(Application application) {
        LogTool.e("aw_method");
        awSdkImpl.initApplication(application);
    }

    public void init(Activity activity, String appId, String appKey, boolean isLandscape, boolean isBottom, UserInfoListener userInfoListener) {
        LogTool.e("aw_method");
        awSdkImpl.init(activity, appId, appKey, isLandscape, isBottom, userInfoListener);
    }


    public void startLogin() {
        LogTool.e("aw_method");
        awSdkImpl.startLogin();
    }

    public void SDKPay(PayData payData, PayCallback payCallback) {
        LogTool.e("aw_method");
        awSdkImpl.SDKPay(payData, payCallback);
    }


    public void SDKLogout() {
        LogTool.e("aw_method");
        awSdkImpl.SDKLogout();
    }


    public void onResume() {
        LogTool.e("aw_method");
        awSdkImpl.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Logs the focus flag under its own tag instead of the generic method tag.
        LogTool.e("aw_dialog", "hasFocus:" + hasFocus);
        awSdkImpl.onWindowFocusChanged(hasFocus);
    }

    public void onPause() {
        LogTool.e("aw_method");
        awSdkImpl.onPause();
    }

    public void onDestroy() {
        LogTool.e("aw_method");
        awSdkImpl.onDestroy();
    }


    public boolean isEmulator(Activity activity) {
        LogTool.e("aw_method");
        return awSdkImpl.isEmulator(activity);
    }


    public String getChannelId(String appId) {
        LogTool.e("aw_method");
        return awSdkImpl.getChannelId(appId);
    }

    public void setDeviceCodeCallback(DeviceCodeCallback deviceCodeCallback) {
        // Sets the static field directly, with no logging and no AwSDKImpl call.
        AwSDKManage.deviceCodeCallback = deviceCodeCallback;
    }

    public void adReport(AdReportData data) {
        LogTool.e("aw_method");
        awSdkImpl.adReport(data);
    }

    public void gameReport(GameReportData data) {
        LogTool.e("aw_method");
        awSdkImpl.gameReport(data);
    }

    /**
     * playTime is stored under "play_time".
     */
    public void gameRoundReport(int playTime, Map<String, Object> properties) {
        LogTool.e("aw_method");
        awSdkImpl.gameRoundReport(playTime, properties);
    }

    public void gameCustomReport(String eventName, Map<String, Object> properties) {
        LogTool.e("aw_method");
        awSdkImpl.gameCustomReport(eventName, properties);
    }

    public void setReportFinishCallBack(ReportFinishListener reportFinishListener) {
        LogTool.e("aw_method");
        awSdkImpl.setReportFinishCallBack(reportFinishListener);
    }
}
