/*
 * Shows a dialog that cannot be closed with back and offers two paths: retry the version check
 * through HttpClient.checkVersion, or skip it and go on to LoginPresent.startLogin. The activity
 * is read from AwSDKManage.mActivity when the object is constructed. An instance therefore keeps
 * using that activity even if the field later changes.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ResourceUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 重新检查版本对话框
 * </pre>
 * =================================================================
 */
public class RegainVersionCheckDialog {

    private final Activity activity;
    private BaseDialog regainVersionCheckDialog;
    private final HttpClient httpClient;

    public RegainVersionCheckDialog() {
        httpClient = new HttpClient();
        activity = AwSDKManage.mActivity;
    }

    public void show() {
        // Closes any dialog this instance showed earlier, so repeated calls leave only one on
        // screen.
        dismiss();
        regainVersionCheckDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_version_check", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), view -> {
                    httpClient.checkVersion();
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    LoginPresent.startLogin();
                    dismiss();
                })
                .build();
        regainVersionCheckDialog.show();
        // Returning true for the back key consumes it, so the dialog can only be left through one
        // of its two buttons.
        regainVersionCheckDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void dismiss() {
        if (regainVersionCheckDialog != null) {
            regainVersionCheckDialog.dismiss();
        }
    }
}
