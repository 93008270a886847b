/*
 * Shows a notice that blocks the back key, with the message text passed in. Its confirm button
 * logs the user out through LoginPresent.handleLogout and then closes the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ResourceUtil;

/**
 * @desc 防沉迷提示弹窗
 */
public class IndulgeHintDialog {

    private BaseDialog indulgeHintDialog;
    private final Activity activity = AwSDKManage.mActivity;

    public void show(String content) {
        dismiss();
        indulgeHintDialog = new BaseDialog.Builder(activity, "aw_dialog_indulge_hint", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    // Logout runs before the dialog is dismissed.
                    LoginPresent.handleLogout();
                    dismiss();
                })
                .build();
        indulgeHintDialog.show();
        // Returning true for KEYCODE_BACK consumes it, so the back key cannot dismiss this notice.
        indulgeHintDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        // The message is set after show(), once the dialog's views can be found.
        TextView tvMsg = indulgeHintDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        tvMsg.setText(content);
    }

    private void dismiss() {
        if (indulgeHintDialog != null) {
            indulgeHintDialog.dismiss();
        }
    }
}
