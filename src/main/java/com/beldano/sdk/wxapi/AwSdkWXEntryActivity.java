/*
 * Receives WeChat's callback intents. Each intent is handed to an IWXAPI created with
 * Constants.WX_APP_ID, which calls onReq or onResp, and the activity then finishes. onResp
 * forwards the response to WeChatExtension.onResp, while onReq only closes the page.
 */
package com.beldano.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldano.sdk.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.weichat.extension.WeChatExtension;

/**
 * 微信登录、分享结果回调页. The game's wxapi.WXEntryActivity extends it. WeChat's answer is handed
 * to WeChatExtension.onResp and the page closes.
 */
public class AwSdkWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument turns on the SDK's signature check; api must exist before handleIntent
        // runs.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that carries no answer closes the page at once.
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatExtension.onResp(resp);
        finish();
    }
}
