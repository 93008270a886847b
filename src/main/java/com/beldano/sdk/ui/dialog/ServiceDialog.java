/*
 * Shows a contact-support dialog filled from the cached Constants.KEFU_BEAN and hides the QQ or
 * WeChat row when its value is empty. Each call first records an "app_contact_service" event.
 * Tapping the QQ number text opens the bean's contact_kefu link in a browser instead of using the
 * number shown.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 联系客服弹窗
 * </pre>
 * =================================================================
 */
public class ServiceDialog {
    private BaseDialog serviceDialog;

    public void show(Activity activity) {
        MMKVUtils.saveEventData("app_contact_service");
        dismiss();
        serviceDialog = new BaseDialog.Builder(activity, "aw_dialog_service", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view ->
                        dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_qq_number"), view -> {
                    // The bean is read at tap time, so a bean loaded after the dialog opened is
                    // still used.
                    String contactKefu = Constants.KEFU_BEAN == null ? null : Constants.KEFU_BEAN.contact_kefu;
                    // With a null bean or an empty link, the tap does nothing.
                    if (Kits.Empty.check(contactKefu)) {
                        return;
                    }
                    Kits.App.openBrowser(activity, contactKefu);
                })
                .build();
        serviceDialog.show();
        // The views are looked up only after show(), once the dialog has inflated its layout.
        RelativeLayout qqLayout = serviceDialog.findViewById(ResourceUtil.getId(activity, "qq"));
        RelativeLayout wxLayout = serviceDialog.findViewById(ResourceUtil.getId(activity, "wx"));
        TextView qqTv = serviceDialog.findViewById(ResourceUtil.getId(activity, "tv_qq_number"));
        TextView wxTv = serviceDialog.findViewById(ResourceUtil.getId(activity, "tv_wx_number"));
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
        // Without a bean, both rows stay visible with whatever text the layout already holds.
        if (kefuBean != null) {
            qqTv.setText(kefuBean.qq);
            wxTv.setText(kefuBean.weixin);
            if (Kits.Empty.check(kefuBean.qq))
                qqLayout.setVisibility(View.GONE);
            if (Kits.Empty.check(kefuBean.weixin))
                wxLayout.setVisibility(View.GONE);
        }
    }

    private void dismiss() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }


}
