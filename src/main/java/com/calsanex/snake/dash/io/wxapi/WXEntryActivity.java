package com.calsanex.snake.dash.io.wxapi;

import com.beldano.sdk.wxapi.AwSdkWXEntryActivity;

/**
 * 微信登录、分享等结果返回
 */
public class WXEntryActivity extends AwSdkWXEntryActivity {
}
