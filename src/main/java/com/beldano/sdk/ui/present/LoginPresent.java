/*
 * Drives login at SDK start. startLogin makes sure an SDK config exists, from the cache or fetched
 * once, then checkToken picks one path: a visitor registration when isFastLogin is set, the login
 * dialog when no token is stored, or a refresh of the stored token. A successful refresh saves the
 * user, reports the login channel and event, shows a hint dialog for DOWNTIME ms and then the
 * float ball. A failed refresh and handleLogout both clear stored login data and reopen the login
 * dialog. The static volatile flags are shared across threads, and isOldLocalToken is cleared on
 * the visitor path, on a successful refresh and whenever the login dialog is shown.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.AwSDKNotifyManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.SDKConfigUtil;
import com.beldano.sdk.util.ToastUtil;

public class LoginPresent {
    /**
     * token有效登录时，延迟1.5秒
     */
    public static final int DOWNTIME = 1500;

    /**
     * 是否快速登录
     */
    public static volatile boolean isFastLogin = false;

    /**
     * 是否存在本地缓存
     */
    public static volatile boolean isOldLocalToken = true;

    /**
     * Defaults to showing a progress dialog while config and token are checked.
     */
    public static void startLogin() {
        startLogin(true);
    }

    public static void startLogin(boolean isShowProgress) {
        MainLooper.getInstance()
                .post(() -> {
                    // Read inside the posted runnable, so this is the activity current when the
                    // runnable runs, not when startLogin was called.
                    Activity activity = AwSDKManage.mActivity;

                    // The config is fetched only when there is neither a cached config nor the
                    // success flag. checkToken is then reached only from that request's onNext.
                    if (MMKVUtils.getSdkConfig() == null &&
                            !Constants.SDK_CONFIG_SUCCESS) {
                        SDKConfigUtil.getSdkConfig(isShowProgress, new BaseHttpListener<SdkConfigBean>() {
                            @Override
                            public void onNext(SdkConfigBean sdkConfigBean) {
                                checkToken(activity, isShowProgress);
                            }
                        });
                    } else {
                        checkToken(activity, isShowProgress);
                    }
                });
    }

    /**
     * Three outcomes. An empty token with isFastLogin set registers a visitor with four null
     * fields and "LOGIN_VISITOR", so getParamsMap leaves out account, phone, password and captcha.
     * An empty token without fast login closes progress and shows the login dialog. Any stored
     * token is refreshed.
     */
    private static void checkToken(Activity activity, boolean isShowProgress) {
        String token = MMKVUtils.getToken();
        if (Kits.Empty.check(token)) {
            if (isFastLogin) {//快速登录
                isOldLocalToken = false;
                LoginRegisterPresent loginRegisterPresent = new LoginRegisterPresent(activity);
                loginRegisterPresent.register(null, null, null, null, "LOGIN_VISITOR");//游客登录
            } else {
                ProgressDialogUtil.getInstance().close();
                showLoginDialog(activity);
            }
        } else {//用旧的token登录游戏
            refreshToken(activity, isShowProgress);
        }
    }

    private static void refreshToken(Activity activity, boolean isShowProgress) {
        if (isShowProgress) {
            ProgressDialogUtil.getInstance().show(activity);
        }
        // A fresh HttpClient is created for each refresh.
        new HttpClient().refreshToken(new BaseHttpListener<LoginResultBean>() {
            @Override
            protected void onFail(NetError e) {
                // On failure the stored login is cleared first, so the dialog shown next starts
                // from a logged-out state.
                ProgressDialogUtil.getInstance().close();
                MMKVUtils.logOut();
                showLoginDialog(activity);
            }

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                isOldLocalToken = false;
                LoginResultBean.DataBean data = loginResultBean.data;
                //保存用户信息
                MMKVUtils.saveUserInfo(data, Constants.NotifyUserInfoType.LOGIN_SUCCESS);

                //上报扩展字段――登录渠道
                ChannelManage.loginChannelReport("LOGIN_TOKEN");
                MMKVUtils.saveLoginEventData("sys.login", "LOGIN_TOKEN");
                // The hint dialog is closed and the float ball shown 1500 ms (DOWNTIME) later,
                // with the same user data. The null check covers a show call that returns no
                // dialog.
                HttpClient.loginSuccessRequest();
                BaseDialog hintDialog = new AlreadyLoginHintDialog().show(activity);
                MainLooper.getInstance().postDelayed(() -> {
                    if (hintDialog != null) {
                        hintDialog.dismiss();
                    }
                    //显示悬浮球
                    FloatBallHelper.get().loginSuccessShow(data);
                }, DOWNTIME);
            }
        });
    }

    /**
     * Shows AccountFastLoginDialog when stored user info is non-empty and MainLoginDialog
     * otherwise. It posts to the main looper, so callers on any thread get the dialog on the UI
     * thread.
     */
    public static void showLoginDialog(Activity activity) {
        MainLooper.getInstance().post(() -> {
            isOldLocalToken = false;
            if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {//已有登录过的账号
                new AccountFastLoginDialog().show(activity);
            } else {
                new MainLoginDialog().show(activity);
            }
        });
    }

    /**
     * Has side effects: with an empty token it toasts and runs handleLogout before returning true,
     * so callers only need to return.
     */
    public static boolean isNoLogin() {
        String token = MMKVUtils.getToken();
        if (Kits.Empty.check(token)) {
            ToastUtil.toast("未登录");
            handleLogout();
            return true;
        }
        return false;
    }

    /**
     * The order is: clear storage, close all dialogs and floats, notify the host with null user
     * info and NO_LOGIN, then reopen login. The new login dialog is posted after clearAllDialog
     * has run, and it is skipped when the host activity is destroyed.
     */
    public static void handleLogout() {
        MMKVUtils.logOut();
        DialogManage.clearAllDialog();
        FloatBallHelper.get().closeAllFloat();
        //通知SDK使用方回调
        AwSDKNotifyManage.notifyUserInfo(null, Constants.NotifyUserInfoType.NO_LOGIN);
        //显示登录框
        Activity activity = AwSDKManage.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        showLoginDialog(activity);
    }

}
