/*
 * Bridges JavaScript on a web page to native SDK actions. Each annotated method is called from
 * page script, logs, and then usually posts its work to the main looper, because bridge calls do
 * not arrive on the UI thread and dialogs and toasts need it. Account actions first call
 * LoginPresent.isNoLogin, which on a missing token also logs out and reopens the login dialog, so
 * they simply stop there. certification and bindPhone query user info through the shared static
 * HttpClient and either toast or open a dialog, while bindWX fetches the app id on first use and
 * keeps it in Constants.WX_APP_ID for later calls.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.WXConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.dialog.AlterPWDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.SetAccountAliasDialog;
import com.beldano.sdk.ui.dialog.ShowHintMsgDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import sdk.weichat.extension.WeChatExtension;

public class H5JsPresent {

    /**
     * Static, so every bridge instance and every page shares this one client.
     */
    private static final HttpClient httpClient = new HttpClient();

    /**
     * Host activity used to show the progress dialog, register the app id with WeChatExtension,
     * and open a browser or another app; it is set only by the public constructor.
     */
    Activity activity;

    /**
     * Private, so code outside this class can only create a bridge with an Activity.
     */
    private H5JsPresent() {
    }

    public H5JsPresent(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty message is dropped; otherwise the toast is posted to the main looper, because this
     * method runs on the bridge thread.
     */
    @JavascriptInterface
    public void toast(String msg){
        LogTool.d("aw_h5js");
        if (Kits.Empty.check(msg)) {
            return;
        }
        MainLooper.getInstance().post(() -> ToastUtil.toast(msg));
    }

    /**
     * Runs directly on the calling bridge thread, with no post to the main looper.
     */
    @JavascriptInterface
    public void queryRollMsg(){
        LogTool.d("aw_h5js");
        httpClient.queryRollMsg(true);
    }

    @JavascriptInterface
    public void showHintMsg(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> new ShowHintMsgDialog().show());
    }

    /**
     * Parses the JSON into an EventsBean and stores it through MMKVUtils. A parse exception is
     * logged and leaves the bean null, so malformed input stores nothing.
     */
    @JavascriptInterface
    public void reportEvent(String eventsBeanStr){
        LogTool.d("aw_h5js：" + eventsBeanStr);
        EventData.EventsBean eventsBean = null;
        try {
            eventsBean = FastJsonUtils.toObj(eventsBeanStr, EventData.EventsBean.class);
        } catch (Exception e){
            LogTool.e(e);
        }
        if (eventsBean == null) {
            LogTool.e("eventsBean is null!");
            return;
        }
        MMKVUtils.saveEventData(eventsBean);
    }

    /**
     * Shows the expired-login toast, then does a full logout through LoginPresent.handleLogout,
     * which ends by showing the login dialog again.
     */
    @JavascriptInterface
    public void loginFailure(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            ToastUtil.toast("登录失效");
            LoginPresent.handleLogout();
        });
    }

    /**
     * The login check runs inside the posted runnable, so the toast and logout that isNoLogin may
     * trigger also run on the main thread.
     */
    @JavascriptInterface
    public void changeLogin(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) {
                return;
            }
            new SwitchAccountDialog().show();
        });
    }

    /**
     * Shows progress and then queries user info. Only is_cert == 1 counts as verified; a null
     * response, null data or any other value opens AuthNameDialog.
     */
    @JavascriptInterface
    public void certification(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) {
                return;
            }
            ProgressDialogUtil.getInstance().show(activity);
            httpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                @Override
                public void onNext(QueryUserInfoBean userInfoBean) {
                    super.onNext(userInfoBean);
                    if (userInfoBean != null && userInfoBean.data != null && userInfoBean.data.is_cert == 1) {
                        ToastUtil.toast("已实名认证");
                    } else {
                        new AuthNameDialog().show();
                    }
                }
            });
        });
    }


    /**
     * Same flow as certification, but it decides on is_bind_mobile: 1 gives a toast, and anything
     * else, including missing data, opens BindPhoneDialog.
     */
    @JavascriptInterface
    public void bindPhone(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) {
                return;
            }
            ProgressDialogUtil.getInstance().show(activity);
            httpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                @Override
                public void onNext(QueryUserInfoBean userInfoBean) {
                    super.onNext(userInfoBean);
                    if (userInfoBean != null && userInfoBean.data != null && userInfoBean.data.is_bind_mobile == 1) {
                        ToastUtil.toast("已绑定手机号");
                    } else {
                        new BindPhoneDialog().show();
                    }
                }
            });
        });
    }

    /**
     * If WX_APP_ID is empty, it is first fetched from the server and stored in Constants, so later
     * calls take the else branch and authorize at once without registering again.
     */
    @JavascriptInterface
    public void bindWX(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) {
                return;
            }
            if (Kits.Empty.check(Constants.WX_APP_ID)) {
                httpClient.getWXAppId(activity, new BaseHttpListener<WXConfigBean>() {
                    @Override
                    public void onNext(WXConfigBean wxConfigBean) {
                        super.onNext(wxConfigBean);
                        // With null data the id stays empty, so nothing is registered or
                        // authorized and the next call fetches again.
                        WXConfigBean.DataBean dataBean = wxConfigBean.data;
                        if (dataBean != null) {
                            //授权
                            Constants.WX_APP_ID = dataBean.weixin_appid;
                            LogTool.d("AppId：" + Constants.WX_APP_ID);
                            WeChatExtension.registerWeChatAppId(activity);
                            WeChatExtension.startWeChatAuthorize();
                        } else {
                            LogTool.e("获取微信AppId为空");
                        }
                    }
                });
            } else {
                //授权
                WeChatExtension.startWeChatAuthorize();
            }
        });
    }

    /**
     * Unlike the other account actions, this one opens the alias dialog without a login check.
     */
    @JavascriptInterface
    public void setAccountAlias(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> new SetAccountAliasDialog().show());
    }

    @JavascriptInterface
    public void changePassword(){
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) {
                return;
            }
            new AlterPWDialog().show();
        });
    }

    /**
     * The URL is handed to Kits.App.openBrowser exactly as the page sent it.
     */
    @JavascriptInterface
    public void openBrowser(String url){
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.openBrowser(activity, url));
    }

    /**
     * Only mainActivity is logged; both names go unchanged to Kits.App.startApplication on the
     * main thread.
     */
    @JavascriptInterface
    public void startApplication(String packageName, String mainActivity){
        LogTool.d("aw_h5js", mainActivity);
        MainLooper.getInstance().post(() -> Kits.App.startApplication(activity, packageName, mainActivity));
    }

    /**
     * Maps a share id to a fixed package and launcher activity, and passes a display name as the
     * fourth argument.
     */
    @JavascriptInterface
    public void share(String shareId){
        LogTool.d("aw_h5js");
        //QQ：com.tencent.mobileqq com.tencent.mobileqq.activity.SplashActivity
        //微信：com.tencent.mm com.tencent.mm.ui.LauncherUI
        //新浪微博：com.sina.weibo com.sina.weibo.SplashActivity
        MainLooper.getInstance().post(() -> {
            // Empty ids return before the switch is reached.
            if (Kits.Empty.check(shareId)) {
                return;
            }
            // There is no default case, so any id other than the three listed does nothing.
            switch (shareId){
                case "qq":
                    Kits.App.startApplication(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ");
                    break;
                case "weixin":
                    Kits.App.startApplication(activity, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信");
                    break;
                case "weibo":
                    Kits.App.startApplication(activity, "com.sina.weibo", "com.sina.weibo.SplashActivity", "新浪微博");
                    break;
            }
        });
    }

}
