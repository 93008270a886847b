/*
 * Shows a dialog with the channel id, IMEI, OAID, the app's version name and a fixed SDK version
 * string. Each value is appended to the label text the layout already holds for its row. The copy
 * button joins the five rows, each followed by a newline, into one plain-text clip. Back is
 * consumed, and the close icon is the only control here that dismisses the dialog.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 显示设备信息弹窗
 * </pre>
 * =================================================================
 */
public class ShowHintMsgDialog {
    private BaseDialog showHintMsgDialog;
    private final Activity activity;

    public ShowHintMsgDialog() {
        activity = AwSDKManage.mActivity;
    }

    /**
     * These are set in show() after the dialog is built. The copy handler can read them because a
     * tap can only happen after show() has assigned them.
     */
    private TextView tvChannelId;
    private TextView tvIMEI;
    private TextView tvOAId;
    private TextView tvVersionName;
    private TextView tvSDKVersionName;

    public void show() {
        dismiss();
        showHintMsgDialog = new BaseDialog.Builder(activity, "aw_dialog_show_hint_msg", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_copy"), view -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text as displayed, label prefixes included, not the bare values.
                    ClipData clip = ClipData.newPlainText("Label", tvChannelId.getText().toString() + "\n"
                            + tvIMEI.getText().toString() + "\n"
                            + tvOAId.getText().toString() + "\n"
                            + tvVersionName.getText().toString() + "\n"
                            + tvSDKVersionName.getText().toString() + "\n"
                    );
                    // Replaces whatever the clipboard held before.
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.toast("已复制到剪贴板");
                })
                .build();
        showHintMsgDialog.show();
        showHintMsgDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        tvChannelId = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_channel_id"));
        tvIMEI = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_imei"));
        tvOAId = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_oa_id"));
        tvVersionName = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_version_name"));
        tvSDKVersionName = showHintMsgDialog.findViewById(ResourceUtil.getId(activity, "tv_sdk_version_name"));
        // Appending to getText() keeps the layout's label as a prefix. Each call builds a fresh
        // dialog, so values are not appended twice.
        tvChannelId.setText(tvChannelId.getText() + ChannelManage.channelId);
        tvIMEI.setText(tvIMEI.getText() + Constants.IMEI);
        tvOAId.setText(tvOAId.getText() + Constants.OAID);
        tvVersionName.setText(tvVersionName.getText() + Kits.Package.getVersionName());
        tvSDKVersionName.setText(tvSDKVersionName.getText() + "1.8.0");
    }

    private void dismiss() {
        if (showHintMsgDialog != null) {
            showHintMsgDialog.dismiss();
        }
    }
}
