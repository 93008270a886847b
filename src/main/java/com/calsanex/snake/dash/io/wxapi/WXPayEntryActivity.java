package com.calsanex.snake.dash.io.wxapi;

import com.beldano.sdk.wxapi.AwSdkWXPayEntryActivity;

/**
 * 微信支付结果返回
 */
public class WXPayEntryActivity extends AwSdkWXPayEntryActivity {
}
