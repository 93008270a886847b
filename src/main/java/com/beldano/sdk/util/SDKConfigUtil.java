/*
 * Fetches the SDK's remote configuration and spreads it into static flags across the SDK.
 * getSdkConfig signs the request and optionally shows the progress dialog. On success it saves the
 * config, applies it through handleSdkConfigSuccess, starts the splash and then calls the caller's
 * listener. On failure it applies the last saved config instead, or offers a retry dialog when
 * none is saved.
 */
package com.beldano.sdk.util;

import android.util.Log;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;

public class SDKConfigUtil {

    /**
     * This becomes true once a config, fresh or cached, has been applied; sdkConfigRequest only
     * marks that a request was started.
     */
    public static volatile boolean sdkConfigResult = false;

    //是否请求过配置接口
    public static volatile boolean sdkConfigRequest = false;

    public static void getSdkConfig(boolean isShowProgress, BaseHttpListener<SdkConfigBean> listener) {
        sdkConfigRequest = true;
        HashMap<String, String> map = new HashMap<>();
        // The millisecond timestamp is part of the signed parameters.
        String time = System.currentTimeMillis() + "";
        map.put("app_id", Constants.APP_ID);
        map.put("channel_id", ChannelManage.channelId);
        map.put("time", time);
        boolean isSimulator = EmulatorDetectUtil.isEmulator(AwSDKManage.mActivity);
        map.put("is_simulator", isSimulator+"");
        Log.d(LogTool.TAG_PUBLIC,isSimulator?"是模拟器":"不是模拟器");
        // To build the signature, the parameters are sorted by key, joined by
        // HttpUtil.getParamStr, followed by APP_KEY and hashed with MD5. "sign" is added
        // afterwards, so it is not part of its own source.
        HashMap<String, String> sortMap = Kits.sortMapByKey(map);
        String signSource = HttpUtil.getParamStr(sortMap) + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(signSource);
        map.put("sign", sign);

        if (isShowProgress)
            ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity,"获取游戏配置信息");

        Api.getApiService().getSdkConfig(map)
                .compose(XApi.<SdkConfigBean>getApiTransformer())
                .compose(XApi.<SdkConfigBean>getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean sdkConfigBean) {
                        super.onNext(sdkConfigBean);
                        // This flag is set before the data null check, so it is true even when
                        // empty data leads to the retry dialog.
                        Constants.SDK_CONFIG_SUCCESS = true;
                        SdkConfigBean.DataBean data = sdkConfigBean.data;
                        // Empty data stops here: the listener is not called and no cached config
                        // is used.
                        if (data == null) {
                            ToastUtil.toast("游戏配置信息获取为空");
                            new RegainSdkConfigDialog().show();
                            return;
                        }else {
                            if (isShowProgress)
                                ToastUtil.toast("游戏配置信息获取成功");
                        }
                        // The config is saved before it is applied, so a later failed request can
                        // fall back to it in onFail.
                        MMKVUtils.saveSdkConfig(data);
                        handleSdkConfigSuccess(data);
                        sdkConfigResult = true;
                        //开屏
                        SplashDialog.startSplash(data);
                        // The listener is reached only on this path; neither failure branch calls
                        // it.
                        if (listener!=null){
                            listener.onNext(sdkConfigBean);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        super.handleFail(error, isShowProgress);
                        // On failure, the config saved by the last successful fetch is used
                        // instead.
                        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
                        if (sdkConfig == null) {
                            new RegainSdkConfigDialog().show();
                        } else {
                            handleSdkConfigSuccess(sdkConfig);
                            sdkConfigResult = true;
                            //开屏
                            SplashDialog.startSplash(sdkConfig);
                        }
                    }
                });
    }

    /**
     * Copies config fields into static fields that the rest of the SDK reads. If the switch_data
     * or broadcast section is absent, the fields it would set keep their previous values.
     */
    public static void handleSdkConfigSuccess(SdkConfigBean.DataBean data) {
        if (data == null) return;

        Constants.LOGIN_TYPE_LIST = data.login_type;
        Constants.LINK_DATA_LIST = data.link;
        Constants.PAY_TYPE_LIST = data.pay_type;
        Constants.KEFU_BEAN = data.kefu;

        if (data.switch_data!=null){
            SdkConfigBean.DataBean.SwitchBean switchData = data.switch_data;
            // Each switch is on only when the server sends exactly 1.
            Constants.isIndulge = switchData.is_indulge == 1;
            FloatBall.hideHalfLater = switchData.is_sleep == 1;
            FloatBallHelper.isShowFloat = switchData.is_float == 1;
            LoginPresent.isFastLogin = switchData.is_fast_login == 1;
            BannerDialog.isShowBanner = switchData.is_show_banner == 1;
        }

        FloatBallHelper.floatUrl = data.menu;

        if (data.broadcast!=null){
            SdkConfigBean.DataBean.BroadcastBean broadcast = data.broadcast;
            RollMsgView.layoutParamsY = broadcast.height;
            RollMsgView.isShow = broadcast.is_open == 1;
            // setY runs after the height is stored, so the roll message view can use the new
            // position.
            RollMsgHelper.get().setY();
        }

        // Scans the links for the key "Agreement"; if several match, the last one's url wins.
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)){
            for (SdkConfigBean.DataBean.LinkBean link : Constants.LINK_DATA_LIST) {
                if (link.key.equals("Agreement")){
                    Constants.AGREEMENT_URL = link.url;
                }
            }
        }

    }
}
