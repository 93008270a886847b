/*
 * Prepares a WebView from the imported smtt library. It turns on DOM storage, wide viewport with
 * overview fit, JavaScript and network images, and installs a client that cancels pages with SSL
 * errors plus a default chrome client.
 */
package com.beldano.sdk.util;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewConfigUtil {
    /**
     * This public constant is not used anywhere in this class.
     */
    public static final String H5_JS_KEY = "awsdk";

    public static void setWebViewConfig(WebView webView){

        WebSettings webSettings = webView.getSettings();
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置适应HTML的布局方式
        webSettings.setLoadWithOverviewMode(true);
        //让meta读取生效
        webSettings.setUseWideViewPort(true);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置网络图片展示
        webSettings.setBlockNetworkImage(false);
        //设置参考的webViewClient和chromeClient
        webView.setWebViewClient(new MyWebViewClient()); //设置不要使用系统自带的Android浏览器打开网页
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Any SSL certificate error cancels the load instead of proceeding, so the page is left
     * unloaded.
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }
}
