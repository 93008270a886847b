/*
 * Handles phone-number login. The send button validates the number, requests a verification code
 * for the "login" scene and, on success, calls send() on the SendVerifyCodeUtil that wraps that
 * button. The login button validates both fields and passes phone and code to
 * LoginRegisterPresent.login with type LOGIN_PHONE. etPhone, etVerify and sendVerifyCodeUtil are
 * set only after the dialog is shown, and the click handlers read them.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SendVerifyCodeUtil;
import com.beldano.sdk.util.ToastUtil;

public class PhoneLoginDialog {

    private BaseDialog phoneLoginDialog;
    private LoginRegisterPresent basePresenter;
    private final HttpClient httpClient = new HttpClient();
    private EditText etPhone, etVerify;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    /**
     * Returns the shown dialog so the caller can keep a handle on it.
     */
    public BaseDialog show(Activity activity) {
        basePresenter = new LoginRegisterPresent(activity);
        dismiss();
        phoneLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_phone_login", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agreement"), v -> new AgreementDialog().show(activity))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), v -> sendVerify(activity))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    String phone = etPhone.getText().toString();
                    String verify = etVerify.getText().toString();
                    // Login is attempted only when both checks pass; otherwise this click does
                    // nothing more.
                    if (Kits.checkPhone(phone) && Kits.checkVerifyCode(verify)) {
                        basePresenter.login(null, null, phone, verify, "LOGIN_PHONE");
                    }
                })
                .build();
        phoneLoginDialog.show();
        etPhone = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
        TextView tvSend = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        // A new helper is bound to this dialog's tv_send on every show().
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvSend);
        return phoneLoginDialog;
    }

    /**
     * 发送验证码
     */
    private void sendVerify(Activity activity) {
        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) {
            return;
        }
        // The request goes to the register-named endpoint with the scene string "login".
        httpClient.sendVerifyCodePhoneRegister(activity, phone, "login", new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult bean) {
                super.onNext(bean);
                // send() and the toast run only after a successful response, so a failed request
                // leaves the button unchanged.
                sendVerifyCodeUtil.send();
                ToastUtil.toast("验证码已发送");
            }
        });
    }

    private void dismiss() {
        if (phoneLoginDialog != null) {
            phoneLoginDialog.dismiss();
        }
    }
}
