package com.beldano.sdk.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import sdk.weichat.pay.WeChatRecharge;

/**
 * 微信支付结果回调页. The game's wxapi.WXPayEntryActivity extends it. A pay answer goes to
 * WeChatRecharge.PayResult (success only for ERR_OK) and the page closes.
 */
public class AwSdkWXPayEntryActivity extends AwSdkWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatRecharge.PayResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
