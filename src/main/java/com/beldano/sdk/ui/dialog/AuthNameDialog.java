/*
 * Prompts for real-name verification (name and ID number). A static check decides whether to
 * prompt and can start a repeating background poll that prompts again while the account stays
 * unverified. If the banner dialog is on screen, checkShow only sets isWaitShow;
 * BannerDialog.dismiss() opens the prompt later, and show() clears the flag. A successful
 * submission marks the cached user as verified, saves it and reloads the float ball's web view.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class AuthNameDialog {
    /**
     * Set only when a poll is scheduled and never reset here, so at most one poll is started. With
     * a non-positive interval it stays false, and each later checkShow call can prompt again.
     */
    private static boolean isAlreadyStart;//是否已经启动过
    public static volatile int timingS;//定时循环秒数
    public static boolean isWaitShow;//是否等待弹出窗口
    private BaseDialog authNameDialog;
    private EditText etName,etIdCard;
    private final HttpClient httpClient=new HttpClient();
    private final Activity activity= AwSDKManage.mActivity;

    /**
     * 检查是否显示实名认证窗口
     */
    public static void checkShow(LoginResultBean.DataBean dataBean) {
        if (dataBean==null)return;

        if (isAlreadyStart)return;//定时检查已开启
        SdkConfigBean.DataBean mSdkConfig=MMKVUtils.getSdkConfig();
        // No stored config or no name_auth section means no prompt and no poll.
        if (mSdkConfig==null|| mSdkConfig.name_auth==null)return;
        // is_cert is compared here as the string "1", while the poll compares an int 1; is_open
        // equal to 1 enables the prompt.
        SdkConfigBean.DataBean.AuthNameBean authName= mSdkConfig.name_auth;

        //未实名且需要显示时弹窗
        if (!dataBean.is_cert.equals("1") && authName.is_open==1){
            //正在展示欢迎窗 标记等待显示实名窗
            if (BannerDialog.isShowing){
                AuthNameDialog.isWaitShow=true;
                return;
            }
            new AuthNameDialog().show();
        }

        //按配置的间隔定时检查实名状态
        timingS=authName.silent_time;
        // silent_time, in seconds, is both the first delay and the gap between runs. With 300, the
        // first check comes about 300 s after scheduling and each later one 300 s after the
        // previous run returns. A run only fires an async request, so it returns almost at once.
        if (timingS>0){
            isAlreadyStart=true;//开启线程

            // No handle to the scheduled task is kept, so nothing in this class stops it.
            AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(()->{

                // An empty token skips only this round; polling continues, and prompting resumes
                // after a new login.
                if (Kits.Empty.check(MMKVUtils.getToken()))return;//未登录

                new HttpClient().queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
                    @Override
                    public void onNext(QueryUserInfoBean result) {
                        // A null result or null data counts as unverified. Each prompting run
                        // creates its own dialog instance.
                        if (result!=null&&result.data!=null&&result.data.is_cert==1)return;//已认证无需处理

                        new AuthNameDialog().show();
                    }
                    // Overridden without calling super, so a failed poll shows nothing and waits
                    // for the next round.
                    @Override
                    protected void onFail(NetError e) {}
                });
            }, timingS, timingS, TimeUnit.SECONDS);
        }
    }

    public void show() {
        // Cleared first so a banner that closes later does not open a second prompt.
        isWaitShow =false;//标记弹窗显示
        dismiss();

        authNameDialog=new BaseDialog.Builder(activity, "aw_dialog_auth_name",getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity,"iv_close"),view->dismiss())
                .addViewOnclick(ResourceUtil.getId(activity,"tv_certification"),view->startCertification())
                .build();
        authNameDialog.show();

        etName=authNameDialog.findViewById(ResourceUtil.getId(activity,"et_name"));
        etIdCard=authNameDialog.findViewById(ResourceUtil.getId(activity,"et_idcard"));
    }

    private void startCertification(){
        String name=etName.getText().toString();
        String idCard=etIdCard.getText().toString();

        // An empty name, or an ID number that Kits.checkIdCard rejects, stops here without a
        // request.
        if (Kits.Empty.check(name)||!Kits.checkIdCard(idCard))return;
        httpClient.certification(activity, name, idCard, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);

                //刷新用户信息
                LoginResultBean.DataBean userInfo=MMKVUtils.getUserInfo();
                // The cache is updated only when a user is stored; the toast and the close happen
                // either way.
                if (userInfo!=null){
                    userInfo.is_cert="1";//标记为已实名
                    MMKVUtils.saveUserInfo(userInfo);//保存数据
                    FloatBallHelper.get().webViewReLoad();
                }
                ToastUtil.toast("实名认证成功");
                dismiss();
            }

            @Override
            protected void onFail(NetError e) {
                super.onFail(e);
                // Only AuthError closes the dialog; other failures keep it open for another try.
                if (e.getType()==NetError.AuthError){
                    dismiss();
                }
            }
        });
    }

    private void dismiss(){
        if (authNameDialog!=null){
            authNameDialog.dismiss();
        }
    }
}
