/*
 * Offers WeChat and Alipay payment buttons for a PayData order. A button is switched to visible
 * when Constants.PAY_TYPE_LIST contains its type. A tap checks whether the matching app is
 * installed and, if it is, asks HttpClient.getPayResult to create the order. On success this
 * dialog closes, and a QueryPayIndentDialog for the same order appears one second later.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

import java.util.List;

/**
 * @desc 支付弹窗
 */
public class PayDialog {

    private BaseDialog payDialog;

    private final HttpClient httpClient = new HttpClient();

    public void show(PayData payData) {
        Activity activity = AwSDKManage.mActivity;
        // Read at show time; entries other than the two known types are ignored by the loop below.
        List<String> payTypeList = Constants.PAY_TYPE_LIST;
        dismiss();
        payDialog = new BaseDialog.Builder(activity, "aw_dialog_pay", this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "bt_wx"), v -> startPayIndent(payData, activity, Kits.Package.isWXInstalled(), "PAY_WEIXIN"))
                .addViewOnclick(ResourceUtil.getId(activity, "bt_alipay"), v -> startPayIndent(payData, activity, Kits.Package.isAliPayInstalled(), "PAY_ALIPAY"))
                .build();
        payDialog.show();
        // The back key is consumed, so iv_close or a successful order is what closes this dialog.
        payDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        //根据payTypeList 来控制支付按钮的显示状态
        Button btWx = payDialog.findViewById(ResourceUtil.getId(activity, "bt_wx"));
        Button btAlipay = payDialog.findViewById(ResourceUtil.getId(activity, "bt_alipay"));
        for (String payType : payTypeList) {
            if (payType.equals("PAY_ALIPAY")) {//支付宝支付
                btAlipay.setVisibility(View.VISIBLE);
            } else if (payType.equals("PAY_WEIXIN")) {//微信支付
                btWx.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 开始支付宝/微信 支付 处理
     */
    public void startPayIndent(PayData payData, Activity activity, boolean isInstall, String payType) {
        // When the app is not installed the click sends no request and shows nothing here.
        if (isInstall) {
            //创建支付订单后，调起查询结果弹窗
            httpClient.getPayResult(activity, payType, payData, new BaseHttpListener<PayResultBean>() {
                @Override
                public void onNext(PayResultBean bean) {
                    //关闭支付按钮弹窗
                    PayDialog.this.dismiss();
                    //延迟显示查询支付结果弹窗
                    MainLooper.getInstance().postDelayed(() -> new QueryPayIndentDialog().show(payData), 1000);
                }
            });
        }
    }

    private void dismiss() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }
}
