/*
 * Wraps the AwSDKManage singleton for login and reporting. OnCreate installs a device-code
 * listener and initialises the SDK with a user-info listener. Whichever of the two delayed splash
 * tasks runs first starts login, and only that one does. A successful login stores the account and
 * sends loginData. loginData is filled beforehand by a type-0 GameRoleReport call. Lifecycle and
 * focus events are passed straight on to the SDK.
 */
package com.calsanex.snake.dash.io;

import android.app.Activity;
import android.util.Log;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.UserInfoListener;

import java.security.MessageDigest;

public class AWSdk {

    private AwSDKManage awSDKManage;
    private final String APP_ID  = "YOUR_AW_APP_ID";
    private final String APP_KEY = "YOUR_AW_APP_KEY";

    /**
     * Static fields, written only by the device-code callback installed in OnCreate.
     */
    private static String mIMEI ="";
    private static String mIMEI2 ="";
    private static String mOAId = "";

    private AndroidSdk sdk;
    /**
     * Both delayed tasks post to the same handler and run one at a time on its looper. This flag
     * makes sure startLogin is called once.
     */
    private boolean isAutoLogined = false;

    public AWSdk(AndroidSdk sdk)
    {
        this.sdk = sdk;
    }

    public void OnCreate(Activity activity) {
         //初始化
        awSDKManage = AwSDKManage.getInstance();
        //设置手机设备码替换监听器
        awSDKManage.setDeviceCodeCallback(new DeviceCodeCallback() {
            @Override
            public void onResultOAId(String oaId) {
                //保存OAID
                mOAId = oaId;
            }

            @Override
            public void onResultIMEI(String imei, String imei2) {
                //保存IMEI
                mIMEI = imei;
                mIMEI2 = imei2;
            }
        });

        // Any result stores the bean. Only code 2 fills account and nickName and sends loginData,
        // so later reports carry the logged-in account.
        awSDKManage.init(activity, APP_ID, APP_KEY, true, true, new UserInfoListener() {
            @Override
            public void onUserInfoResult(LoginResultBean.DataBean bean, int code) {

                dataBean = bean;
                if (code == 2) {
                    String token = bean.token;
                    String account = bean.account;
                    int new_user = bean.new_user;
                    int new_game_user = bean.new_game_user;
                    String is_cert = bean.is_cert;
                    AWSdk.this.account = bean.account;
                    nickName = bean.account;

                    GameRoleReport(loginData);
                }
            }
        });
    }


    public void OnAdvertSplashHide()
    {
        // Waits 1000 ms, against 3100 ms in OnHideSplash. If both are posted at about the same
        // time, this one starts login.
        sdk.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAutoLogined)
                {
                    isAutoLogined = true;
                    awSDKManage.startLogin();
                }
            }
        }, 1000);
    }

    public void OnHideSplash()
    {
        Log.d("AiWan", "OnHideSplash" );
        sdk.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAutoLogined)
                {
                    isAutoLogined = true;
                    awSDKManage.startLogin();
                }
            }
        }, 3100);
    }

    protected void onResume() {
        awSDKManage.onResume();
    }

    protected void onPause() {
        awSDKManage.onPause();
    }

    protected void onDestroy() {
        awSDKManage.onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        awSDKManage.onWindowFocusChanged(hasFocus);
    }

    private LoginResultBean.DataBean  dataBean;
    public GameReportData loginData = new GameReportData();



    /**
     * adType is sent as text, for example 0 becomes "0".
     */
    public void ADReport(String ad_id, int adType, String ad_platform, int status, String ad_place) {
        AdReportData data = new AdReportData();
        data.ad_id = ad_id;
        data.ad_type = "" + adType;
        data.ad_platform = ad_platform;
        data.status = status;
        data.ad_place = ad_place;
        awSDKManage.adReport(data);
    }

    private String account = "";
    private String nickName = "";
    /**
     * Times are in seconds, for example 1700000000123 ms becomes 1700000000. regTime is 0 if no
     * first-launch time was stored.
     */
    private void GameRoleReport(GameReportData data) {
        data.time = System.currentTimeMillis() / 1000;
        data.regTime = PreferenceUtil.GetRegTime() / 1000;
        data.roleId = account;
        data.nickName = nickName;

        awSDKManage.gameReport(data);
    }

    private void GameCustomReport() {
    }

    /**
     * Type 0 only fills loginData, which is sent once login succeeds. Any other type is sent at
     * once as "levelup". The name sent is the account stored at login.
     */
    public void GameRoleReport(int type, int roleId, String nick, int level) {
        GameReportData data = new GameReportData();
        //0登陆，其他为升级
        data.reportType = type == 0 ? "entersvr" : "levelup";
        data.nickName = nickName;
        data.level = level;

        if(type == 0)
        {
            loginData.reportType = data.reportType;
            loginData.nickName = nickName;
            loginData.level = level;
        }
        else {
            GameRoleReport(data);
        }
    }


    /**
     * Sends a "levelup" report with plays as the level.
     */
    public void GamePlayReport(int time, int plays)
    {
        GameRoleReport(1, 0, "", plays);
    }

    /**
     * MD5 of the string's default-charset bytes, returned as lowercase hex. Each byte is masked to
     * 0..255 and one-digit values get a leading 0, so 0x0A gives "0a" and -1 gives "ff". Returns
     * "" on any exception.
     */
    public static String digest(String strSrc) {
        try {
            byte[] bts = MessageDigest.getInstance("MD5").digest(strSrc.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte bt : bts) {
                String hex = Integer.toHexString(bt & 0xFF);
                if(hex.length() < 2)
                {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
