/*
 * Shows the agreement page from Constants.AGREEMENT_URL in a WebView inside a dialog, 400dp wide
 * when Constants.IS_LANDSCAPE is set and 320dp otherwise. The agree button only closes the dialog,
 * and show() first closes any copy this instance opened before.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.WebViewConfigUtil;
import com.tencent.smtt.sdk.WebView;

public class AgreementDialog {

    private BaseDialog agreementDialog;

    public void show(Activity activity) {

        dismiss();
        int width = 320;

        if (Constants.IS_LANDSCAPE) {
            width = 400;
        }

        agreementDialog = new BaseDialog.Builder(activity, "aw_dialog_agreement", getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), v -> dismiss())
                .build();

        agreementDialog.show();

        // The WebView is found after show() and configured through WebViewConfigUtil before
        // loading, so its settings apply to the first page.
        WebView webView = agreementDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.loadUrl(Constants.AGREEMENT_URL);
    }

    private void dismiss() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

}
