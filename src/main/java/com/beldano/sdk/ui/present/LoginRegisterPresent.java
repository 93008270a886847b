/*
 * Sends account login and registration requests. login and register each ignore rapid repeat
 * clicks, build a signed parameter map, show progress on mActivity, and pass a successful result
 * to handleSuccess. getParamsMap adds only non-empty credential fields plus app, device and time
 * fields, then signs the key-sorted parameter string with APP_KEY using MD5. handleSuccess saves
 * the user, reports login or registration events, closes the login dialog, and shows either a
 * dialog with a newly generated password or the float ball.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.os.Build;

import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.FastLoginSuccessDialog;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.HashMap;

public class LoginRegisterPresent {

    /**
     * Activity the progress dialog is shown on; it is set only by the public constructor.
     */
    private Activity mActivity;

    private LoginRegisterPresent() {
    }

    public LoginRegisterPresent(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A fast repeat click returns before any request or progress dialog.
     */
    public void login(String account, String password, String phone, String captcha, String loginType) {
        if (ClickUtils.isFastClick()) {
            LogTool.e("登录防爆点击");
            return;
        }
        // Arguments are reordered to match getParamsMap, which takes phone before password.
        HashMap<String, String> paramsMap = getParamsMap(account, phone, password, captcha, loginType);
        ProgressDialogUtil.getInstance().show(mActivity);

        Api.getApiService()
                .getLoginResult(paramsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);
                        handleSuccess(loginResultBean);
                    }
                });
    }

    /**
     * Same pipeline as login but on the register endpoint; LoginPresent calls it with only a login
     * type for visitor registration.
     */
    public void register(String account, String password, String phone, String captcha, String loginType) {
        if (ClickUtils.isFastClick()) {
            LogTool.e("快速登录防爆点击");
            return;
        }
        HashMap<String, String> paramsMap = getParamsMap(account, phone, password, captcha, loginType);
        ProgressDialogUtil.getInstance().show(mActivity);

        Api.getApiService()
                .getRegisterResult(paramsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        super.onNext(loginResultBean);
                        handleSuccess(loginResultBean);
                    }
                });
    }

    /**
     * Credential fields are added only when non-empty, so a visitor request carries none of the
     * four.
     */
    private HashMap<String, String> getParamsMap(String account, String phone, String password, String captcha, String loginType) {
        HashMap<String, String> map = new HashMap<>();
        if (!Kits.Empty.check(account)) {
            map.put("account", account);//用户名 游客登录时传空
        }
        if (!Kits.Empty.check(phone)) {
            map.put("phone", phone);//手机号
        }
        if (!Kits.Empty.check(password)) {
            map.put("password", password);//密码
        }
        if (!Kits.Empty.check(captcha)) {
            map.put("captcha", captcha);//验证码
        }
        map.put("app_id", Constants.APP_ID);
        // Runs before Constants.OAID is read, so any value it produces goes into the map.
        AwSDKNotifyManage.createRandomOAId();
        map.put("imei", Constants.IMEI);
        map.put("oaid", Constants.OAID);
        map.put("isp", DeviceUtil.getProvidersName());
        map.put("login_type", loginType);//登录方式
        map.put("machine_name", Build.MODEL);
        map.put("network", DeviceUtil.GetNetworkType());
        map.put("os", "android");
        map.put("package_name", DeviceUtil.getPackageName());
        // Milliseconds since the epoch. It is part of the signed string, so the sign differs on
        // every request.
        map.put("time", String.valueOf(System.currentTimeMillis()));

        //往map集合中传入渠道ID
        //非渠道包传“0”
        map.put("channel_id", (Kits.Empty.check(ChannelManage.channelId)) ? "0" : ChannelManage.channelId);

        //sign=md5(按key排序后的参数串+app_key)
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(map));
        // Example: the map is sorted by key, HttpUtil.getParamStr turns it into a string, APP_KEY
        // is appended, and the MD5 of the result becomes "sign". "sign" is added last, so it is
        // not part of its own input.
        String sign = paramStr + Constants.APP_KEY;
        map.put("sign", MD5Util.md5Encode(sign));
        return map;
    }

    private void handleSuccess(LoginResultBean loginResultBean){
        // data is read without a null check, as the stored info and every report below depend on
        // it.
        LoginResultBean.DataBean data = loginResultBean.data;
        //保存用户信息
        MMKVUtils.saveUserInfo(data, Constants.NotifyUserInfoType.LOGIN_SUCCESS);
        //登录刷新webView
        FloatBallHelper.get().webViewReLoad();
        //上报扩展字段——登录或注册方式
        ChannelManage.loginChannelReport(data.type);
        // data.type is the login or registration method returned by the server and is reused for
        // both channel reports.
        MMKVUtils.saveLoginEventData("sys.login", data.type);
        // Only new_user == 1 counts as a registration. For example, 1 gives the registration toast
        // plus registerChannelReport, while 0 gives the login toast only.
        boolean isLogin = (data.new_user != 1);
        ToastUtil.toast((isLogin ? "登录" : "注册") + "成功");
        if (!isLogin) {
            //上报扩展字段——注册渠道
            ChannelManage.registerChannelReport(data.type);
        }

        // new_game_user == 1 marks a first login to this game: the register event is saved with
        // the server's registration time before reporting starts.
        boolean isOldGameUser = (data.new_game_user != 1);
        if (!isOldGameUser) {
            MMKVUtils.saveRegisterEventData("sys.register", data.type, data.new_game_user_regtime);
            //开始上报
            HttpClient.startReport();
        }

        //关闭登录弹窗
        DialogManage.closeLoginDialog();
        // Runs after the login dialog is closed and before the password dialog or float ball is
        // shown.
        HttpClient.loginSuccessRequest();
        //快速登录 显示密码弹窗
        if (!Kits.Empty.check(data.new_user_pwd)) {
            // A non-empty new_user_pwd means the account was just created with a generated
            // password. The flag is set and the password is shown instead of the float ball.
            Constants.IS_FAST_LOGIN_SUCCESS_TIME = true;
            new FastLoginSuccessDialog().show(data.new_user_pwd);
        } else {
            //显示悬浮球
            FloatBallHelper.get().loginSuccessShow(data);
        }
    }

}
