/*
 * Shows a dialog with one retry button that re-requests the SDK config through
 * SDKConfigUtil.getSdkConfig. The dialog closes only when that request reports success, so after a
 * failure it stays up for another try. The back key is swallowed, so it cannot be closed that way.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SDKConfigUtil;

/**
 * @desc 再次获取SDK配置信息弹窗
 */
public class RegainSdkConfigDialog {

    private BaseDialog regainSdkConfigDialog;
    private final Activity activity = AwSDKManage.mActivity;

    public void show() {
        dismiss();
        regainSdkConfigDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_sdk_config", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), view -> regainRequest())
                .build();
        regainSdkConfigDialog.show();
        // Consuming KEYCODE_BACK keeps the dialog up until a retry succeeds.
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void regainRequest() {
        SDKConfigUtil.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
            @Override
            public void onNext(SdkConfigBean bean) {
                // Only onNext dismisses, so a failed request leaves the retry button available.
                RegainSdkConfigDialog.this.dismiss();
            }
        });
    }

    /**
     * The null check covers a dismiss before show() has built the dialog.
     */
    private void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }
}
