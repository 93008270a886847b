/*
 * Collects an account and password typed by the user and submits them for login. show() builds the
 * dialog through BaseDialog.Builder with back, register, password-visibility and login buttons,
 * then looks up the input views and starts the password masked. On login the account must be
 * non-empty and the password must pass Kits.checkPW; the password is MD5-hashed before
 * LoginRegisterPresent.login is called with type LOGIN_USER.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class AccountLoginDialog {

    private BaseDialog accountLoginDialog;
    /**
     * True while the password is shown in plain text; it starts false, matching the masked state
     * set at the end of show().
     */
    private boolean isShow;
    private ImageView ivShow;
    /**
     * Shared transformation methods swapped onto the password field to show or mask its text.
     */
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hintMethod = PasswordTransformationMethod.getInstance();
    private EditText etAccount;
    private EditText etPW;
    private LoginRegisterPresent basePresenter;


    public void show(Activity activity) {
        basePresenter = new LoginRegisterPresent(activity);

        // Closes a dialog this instance showed earlier before building a new one.
        dismiss();

        accountLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_account_login", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_register"), v -> new AccountRegisterDialog().show(activity))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_show"), v -> {
                    // Each tap flips the state, swaps the transformation, keeps the cursor at the
                    // end of the text, and switches the eye icon to match.
                    isShow = !isShow;
                    etPW.setTransformationMethod(isShow ? showMethod : hintMethod);
                    etPW.setSelection(etPW.getText().length());
                    ivShow.setImageResource(ResourceUtil.getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> {
                    String account = etAccount.getText().toString();
                    String pw = etPW.getText().toString();

                    if (Kits.Empty.check(account)) {
                        ToastUtil.toast("请输入账号");
                        return;
                    }

                    // When checkPW rejects the password nothing is submitted; any message for the
                    // user comes from Kits.
                    if (Kits.checkPW(pw)) {
                        basePresenter.login(account, MD5Util.md5Encode(pw), null, null, "LOGIN_USER");
                    }
                })
                .build();

        accountLoginDialog.show();

        // The fields are found after show(), and the click handlers above depend on them being
        // set.
        etAccount = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ivShow = accountLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        // Starts the password masked whenever the dialog is built.
        etPW.setTransformationMethod(hintMethod);
    }

    private void dismiss() {
        if (accountLoginDialog != null) {
            accountLoginDialog.dismiss();
        }
    }

}
