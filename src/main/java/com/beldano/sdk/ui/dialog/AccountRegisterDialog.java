/*
 * Collects a new account name and password and submits them for registration. Each call to show()
 * first records the app_register_account event through MMKVUtils, then builds the dialog with
 * back, agreement, password-visibility and register buttons and starts the password masked.
 * Registration requires a non-empty account of at least 4 characters and a password accepted by
 * Kits.checkPW; the password is MD5-hashed before LoginRegisterPresent.register is called with
 * type LOGIN_USER.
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
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class AccountRegisterDialog {

    private BaseDialog accountRegisterDialog;
    private boolean isShow;
    private ImageView ivShow;
    private final HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
    private final TransformationMethod hintMethod = PasswordTransformationMethod.getInstance();
    private EditText etAccount;
    private EditText etPW;
    private LoginRegisterPresent basePresenter;


    public void show(Activity activity) {
        // Recorded every time the dialog is shown, before any view exists, whether or not the user
        // goes on to register.
        MMKVUtils.saveEventData("app_register_account");
        basePresenter = new LoginRegisterPresent(activity);

        // Closes a dialog this instance showed earlier before building a new one.
        dismiss();

        accountRegisterDialog = new BaseDialog.Builder(activity, "aw_dialog_account_register", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agreement"), v -> new AgreementDialog().show(activity))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_show"), v -> {
                    // Each tap flips the state, swaps the transformation, keeps the cursor at the
                    // end of the text, and switches the eye icon to match.
                    isShow = !isShow;
                    etPW.setTransformationMethod(isShow ? showMethod : hintMethod);
                    etPW.setSelection(etPW.getText().length());
                    ivShow.setImageResource(ResourceUtil.getMipmapId(activity, isShow ? "aw_icon_pw_show" : "aw_icon_pw_hint"));
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_register"), v -> {
                    String account = etAccount.getText().toString();
                    String pw = etPW.getText().toString();

                    if (Kits.Empty.check(account)) {
                        ToastUtil.toast("请输入账号");
                        return;
                    }

                    // Length counts Java chars: "abc" (3) is rejected with a toast, "abcd" (4)
                    // passes on to the password check.
                    if (account.length() < 4) {
                        ToastUtil.toast("账号长度至少4位");
                        return;
                    }

                    // When checkPW rejects the password nothing is submitted; otherwise the MD5
                    // hash, not the typed text, is sent.
                    if (Kits.checkPW(pw)) {
                        basePresenter.register(account, MD5Util.md5Encode(pw), null, null, "LOGIN_USER");
                    }
                })
                .build();

        accountRegisterDialog.show();

        // The fields are found after show(), and the click handlers above depend on them being
        // set.
        etAccount = accountRegisterDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = accountRegisterDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ivShow = accountRegisterDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        etPW.setTransformationMethod(hintMethod);
    }

    private void dismiss() {
        if (accountRegisterDialog != null) {
            accountRegisterDialog.dismiss();
        }
    }

}
