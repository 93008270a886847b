/*
 * Binds a phone number to the account: the user enters a number, requests an SMS code, then
 * submits the number and the code. show() builds the dialog and afterwards looks up the fields and
 * creates a SendVerifyCodeUtil for the send button; the click handlers read these fields only when
 * clicked. Both requests close the dialog on an AuthError. After a successful bind, the cached
 * user is marked as bound and the float ball's web view is reloaded.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SendVerifyCodeUtil;
import com.beldano.sdk.util.ToastUtil;

public class BindPhoneDialog {
    private EditText etPhone,etVerifyCode;
    /**
     * Created anew by each show(), tied to that dialog's send button.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private BaseDialog bindPhoneDialog;
    private final HttpClient httpClient=new HttpClient();
    private final Activity activity= AwSDKManage.mActivity;

    public void show() {
        dismiss();
        bindPhoneDialog=new BaseDialog.Builder(activity, "aw_dialog_bind_phone",getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity,"iv_close"),view->dismiss())
                .addViewOnclick(ResourceUtil.getId(activity,"tv_send"),view->sendVerify())
                .addViewOnclick(ResourceUtil.getId(activity,"tv_bind"),view->bindPhone(activity))
                .build();
        bindPhoneDialog.show();
        //获取控件
        etPhone=bindPhoneDialog.findViewById(ResourceUtil.getId(activity,"et_phone"));
        etVerifyCode=bindPhoneDialog.findViewById(ResourceUtil.getId(activity,"et_verify"));
        //定义发送管理类
        TextView tvSend=bindPhoneDialog.findViewById(ResourceUtil.getId(activity,"tv_send"));
        sendVerifyCodeUtil=new SendVerifyCodeUtil(tvSend);
    }

    private void sendVerify(){
        String phone=etPhone.getText().toString();
        // A number that Kits.checkPhone rejects sends no request.
        if (!Kits.checkPhone(phone))return;
        httpClient.sendVerifyCodeBindPhone(activity, phone, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // The send-button countdown starts only after the request succeeds, so a failed
                // send never starts it.
                sendVerifyCodeUtil.send();
                ToastUtil.toast("验证码已发送");
            }
            @Override
            protected void onFail(NetError e) {
                super.onFail(e);
                // Only AuthError closes the dialog; other errors leave it open after the base
                // handling.
                if (e.getType()==NetError.AuthError){
                    dismiss();
                }
            }
        });
    }

    /**
     * Gets the field's activity from the click handler, so here the parameter and the field hold
     * the same object.
     */
    private void bindPhone(Activity activity){
        String phone=etPhone.getText().toString();
        String verifyCode=etVerifyCode.getText().toString();
        // The number is read again at bind time, so the number submitted is whatever the field
        // holds now, and both it and the code must pass their Kits checks.
        if (!Kits.checkPhone(phone)||!Kits.checkVerifyCode(verifyCode))return;
        httpClient.bindPhone(activity, phone, verifyCode, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);

                //刷新用户信息
                LoginResultBean.DataBean userInfo=MMKVUtils.getUserInfo();
                // Skipped when no user is stored; the toast and the close still run.
                if (userInfo!=null){
                    userInfo.is_bind_mobile=1;//标记为已绑定
                    MMKVUtils.saveUserInfo(userInfo);//保存数据
                    FloatBallHelper.get().webViewReLoad();
                }
                ToastUtil.toast("绑定成功");
                dismiss();
            }

            @Override
            protected void onFail(NetError e) {
                super.onFail(e);
                if (e.getType()==NetError.AuthError){
                    dismiss();
                }
            }
        });
    }

    private void dismiss(){
        if (bindPhoneDialog!=null){
            bindPhoneDialog.dismiss();
        }
    }
}
