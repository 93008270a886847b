/*
 * Asks the user after a payment whether it went through, then queries the order status for the
 * PayData. Both buttons close the dialog and run the same query. Confirm also shows a progress
 * dialog and reports failures, while cancel reports only success. A non-zero data.status counts as
 * paid.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

/**
 * @desc 查询支付结果弹窗
 */
public class QueryPayIndentDialog {

    private BaseDialog queryPayIndentDialog;

    private final HttpClient httpClient = new HttpClient();
    private final Activity activity = AwSDKManage.mActivity;

    public void show(PayData payData) {
        dismiss();
        queryPayIndentDialog = new BaseDialog.Builder(activity, "aw_dialog_query_pay_indent", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> queryPayIndent(payData, false))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> queryPayIndent(payData, true))
                .build();
        queryPayIndentDialog.show();
        queryPayIndentDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * 查询订单信息
     *
     * @param isShowError 是否显示支付失败信息
     */
    public void queryPayIndent(PayData payData, boolean isShowError) {
        // The dialog closes before the request, so the result reaches the user only by toast.
        dismiss();
        if (isShowError) {
            // The progress dialog is shown on the confirm path only.
            ProgressDialogUtil.getInstance().show(activity);
        }
        httpClient.queryPayIndent(payData, new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onNext(IndentStatusBean bean) {
                super.onNext(bean);
                // Missing data or status 0 counts as unpaid; for example, status 1 shows the
                // success toast.
                if (bean.data != null && bean.data.status != 0) {
                    //支付已完成
                    ToastUtil.toast("支付成功");
                } else {
                    //支付未完成
                    if (isShowError) {
                        ToastUtil.toast("支付失败");
                    }
                }
            }

            @Override
            protected void onFail(NetError error) {
                // On the cancel path a failure is swallowed completely, and super.onFail is not
                // called either.
                if (isShowError) {
                    super.onFail(error);
                    ToastUtil.toast(error.getMessage());
                }
            }
        });
    }

    private void dismiss() {
        if (queryPayIndentDialog != null) {
            queryPayIndentDialog.dismiss();
        }
    }
}
