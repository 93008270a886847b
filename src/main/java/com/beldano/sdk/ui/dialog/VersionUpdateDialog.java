/*
 * Shows an update prompt built from CheckVersionBean.DataBean, with the version name in the title,
 * the update notes and two buttons. Update opens update_url in a browser and leaves the dialog up;
 * cancel moves on to login. When update_type is 2 the cancel button is hidden, and because back is
 * consumed, no control in the dialog closes it.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 版本更新弹窗
 * </pre>
 * =================================================================
 */
public class VersionUpdateDialog {
    private final Activity activity;
    private BaseDialog versionUpdateDialog;

    public VersionUpdateDialog() {
        activity = AwSDKManage.mActivity;
    }

    public void show(CheckVersionBean.DataBean dataBean) {
        dismiss();
        versionUpdateDialog = new BaseDialog.Builder(activity, "aw_dialog_version_update", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_update"), view ->
                        startUpdate(dataBean.update_url))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    LoginPresent.startLogin();
                    dismiss();
                })
                .build();
        versionUpdateDialog.show();
        versionUpdateDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        TextView tvTitle = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_title"));
        // The notes view is looked up as an EditText.
        EditText editText = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_msg"));
        TextView tvCancel = versionUpdateDialog.findViewById(ResourceUtil.getId(activity, "tv_cancel"));
        tvTitle.setText("发现新版本：v" + dataBean.version_name);
        editText.setText(dataBean.update_info);

        // 如果更新类型为强制更新（2），隐藏取消按钮
        int visibility = dataBean.update_type == 2 ? View.GONE : View.VISIBLE;
        tvCancel.setVisibility(visibility);
    }

    /**
     * Does not dismiss, so the prompt is still there if the user comes back from the browser.
     */
    private void startUpdate(String updateUrl) {
        Kits.App.openBrowser(activity, updateUrl);
    }

    private void dismiss() {
        if (versionUpdateDialog != null) {
            versionUpdateDialog.dismiss();
        }
    }
}
