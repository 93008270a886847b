/*
 * Confirms logging out: confirm calls HttpClient.logout and closes the dialog, cancel only closes
 * it. No key listener is set, so back is not consumed here.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.ResourceUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 退出登录确认弹窗
 * </pre>
 * =================================================================
 */
public class SwitchAccountDialog {
    private final Activity activity;
    private BaseDialog switchAccountDialog;
    private final HttpClient httpClient;

    public SwitchAccountDialog() {
        this.httpClient = new HttpClient();
        activity = AwSDKManage.mActivity;
    }

    public void show() {
        // Closes any earlier dialog from this instance before a new one is built.
        dismiss();

        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_account", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    // Logout is requested before the dialog closes, and no result is awaited here.
                    httpClient.logout();
                    dismiss();
                })
                .build();
        switchAccountDialog.show();
    }

    private void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }
}
