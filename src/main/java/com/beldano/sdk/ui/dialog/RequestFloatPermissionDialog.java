/*
 * Asks the user whether to grant the floating-window permission and reports the answer through
 * FloatPermissionManager.OnConfirmResult: true for confirm, false for cancel. A static counter
 * limits the prompt to three displays, shared by all instances.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;

/**
 * =================================================================
 * <pre>
 *     desc   : 申请悬浮框权利弹窗
 * </pre>
 * =================================================================
 */
public class RequestFloatPermissionDialog {
    /**
     * Shared by every instance and never reset here; it goes up by one each time a dialog is
     * actually displayed.
     */
    public static int showNum = 0;
    private final Activity activity;
    private BaseDialog requestFloatPermissionDialog;

    public RequestFloatPermissionDialog() {
        activity = AwSDKManage.mActivity;
    }

    public void show(FloatPermissionManager.OnConfirmResult result) {
        dismiss();
        // After three displays the call returns without showing anything and without invoking
        // result, so from the fourth call on the caller gets no answer at all.
        if (showNum >= 3) {
            return;
        }
        requestFloatPermissionDialog = new BaseDialog.Builder(activity, "aw_dialog_request_float_permission", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    result.confirmResult(false);
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    result.confirmResult(true);
                    dismiss();
                })
                .build();
        requestFloatPermissionDialog.show();
        showNum++;
        // Back is consumed, so the user has to pick one of the two buttons.
        requestFloatPermissionDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void dismiss() {
        if (requestFloatPermissionDialog != null) {
            requestFloatPermissionDialog.dismiss();
        }
    }
}
