/*
 * Forwards activation, login, registration and payment events to one ad-attribution SDK: Tencent
 * GDT or ByteDance AppLog. The SDK is chosen by the AW_SDK_CHANNEL_TYPE manifest meta-data, which
 * is read when the class loads. initChannel has to run first, to set up the chosen SDK with the
 * app id, channel id and action-set id also read from meta-data; the report methods then call that
 * SDK's helpers. An empty channel type, or "0", makes every method return early, except
 * payChannelReport, which still closes the pay dialog first. isActivateReport lets the start event
 * go out at most once per process, and login and registration reports send it first if it has not
 * been sent.
 */
package com.beldano.sdk;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class ChannelManage {

    /**
     * Keys of the application meta-data entries read through Kits.Package.getAppMetaData when the
     * class loads.
     */
    private static final String AW_CHANNEL_APP_TYPE = "AW_SDK_CHANNEL_TYPE";
    private static final String AW_CHANNEL_APP_ID = "AW_CHANNEL_APP_ID";
    private static final String AW_CHANNEL_ID = "AW_CHANNEL_ID";
    private static final String AW_USER_ACTION_SET_ID = "AW_USER_ACTION_SET_ID";

    /**
     * 渠道类型，没有则为 ""
     */
    public static String awSdkChannelType = Kits.Package.getAppMetaData(AW_CHANNEL_APP_TYPE);
    /**
     * appId and userActionSetId are read once and used only by initChannel to set up the channel
     * SDK.
     */
    private static final String appId;//媒体id
    public static String channelId;//渠道id
    private static final String userActionSetId;//用户动作集标识

    static {
        // The field initializer above runs before this block, so awSdkChannelType is already set
        // here. "0" is turned into an empty string so that every later empty check treats it as no
        // channel.
        if (awSdkChannelType.equals("0")) {
            awSdkChannelType = "";
        }
        appId = Kits.Package.getAppMetaData(AW_CHANNEL_APP_ID);
        channelId = Kits.Package.getAppMetaData(AW_CHANNEL_ID);
        userActionSetId = Kits.Package.getAppMetaData(AW_USER_ACTION_SET_ID);
    }


    /**
     * 初始化渠道
     */
    public static void initChannel() {
        Log.d(LogTool.TAG_PUBLIC, "渠道类型：" + awSdkChannelType + "，渠道appId:" + appId + "，渠道标识id:" + channelId);
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // AwSDKManage.mApplication has to be set before this call, because both channel SDKs are
        // initialised with it.
        Application context = AwSDKManage.mApplication;
        // Channel types other than the two ChannelType constants match no case, so no channel SDK
        // is initialised and later reports send nothing.
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TENCENT: {
                //腾讯初始化
                GDTAction.init(context, userActionSetId, appId, channelId);
                break;
            }
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                //头条初始化
                InitConfig config = new InitConfig(appId, channelId);
                // The config is filled in before AppLog.init so that its settings take effect at
                // initialisation.
                AppLog.setEnableLog(true);
                config.setEnablePlay(true);
                AppLog.init(context, config);
                break;
            }
        }
    }

    /**
     * 是否激活启动上报
     */
    public static volatile boolean isActivateReport;

    /**
     * 激活启动上报
     */
    public static void activateReport() {
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // The flag is set before the switch, so a toutiao channel is also marked as activated even
        // though only Tencent sends a start event.
        if (!isActivateReport) {
            isActivateReport = true;
            //渠道激活启动
            Log.d(LogTool.TAG_PUBLIC, "启动激活渠道类型：" + awSdkChannelType + "，渠道appId:" + appId + "，渠道标识id:" + channelId);
            switch (awSdkChannelType) {
                case Constants.ChannelType.CHANNEL_TENCENT: {
                    //腾讯激活启动
                    GDTAction.logAction("START_APP");
                    break;
                }
            }
        }
    }

    /**
     * 登录成功后，上报给渠道
     */
    public static void loginChannelReport(String loginType) {
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        //激活上报
        if (!isActivateReport) {
            // Makes sure the activation event goes out before the first login event.
            activateReport();
        }
        Log.d(LogTool.TAG_PUBLIC, "登录成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，loginType：" + loginType);
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TENCENT: {
                //腾讯登录上报
                ActionUtils.onLogin(loginType, true);

                // When a stored user with a non-empty account exists, that account becomes the GDT
                // unique user id, linking later actions to it.
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null) {
                    if (!Kits.Empty.check(userInfo.account)) {
                        GDTAction.setUserUniqueId(userInfo.account);
                    }
                }
                break;
            }
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                //头条登录上报
                GameReportHelper.onEventLogin(loginType, true);
                break;
            }
        }
    }

    /**
     * 注册成功后，上报给渠道
     */
    public static void registerChannelReport(String registerType) {
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        //激活上报
        if (!isActivateReport) {
            // As with login, activation is reported before the first registration event.
            activateReport();
        }
        Log.d(LogTool.TAG_PUBLIC, "注册成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，registerType：" + registerType);
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TENCENT: {
                //腾讯注册上报
                ActionUtils.onRegister(registerType, true);


                // The account is attached after registration in the same way as after login.
                LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
                if (userInfo != null) {
                    if (!Kits.Empty.check(userInfo.account)) {
                        GDTAction.setUserUniqueId(userInfo.account);
                    }
                }

                break;
            }
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                //头条注册上报
                GameReportHelper.onEventRegister(registerType, true);
                break;
            }
        }
    }

    /**
     * 支付成功后，上报给渠道
     */
    public static void payChannelReport(PayData payData) {
        // Runs before the channel check, so the pay dialog is closed even when no channel is set.
        DialogManage.closePayDialog();
        if (Kits.Empty.check(awSdkChannelType)) {
            return;
        }
        // A saved pay indent marks a pending payment; with none saved, nothing is reported.
        if (MMKVUtils.getPayIndent() == null) {
            return;
        }
        String payType = payData.getPayType();
        //渠道支付成功
        Log.d(LogTool.TAG_PUBLIC, "支付成功上报渠道 awSdkChannelType:" + awSdkChannelType + "，payType：" + payType);
        // Clearing the indent before reporting makes a repeated call for the same payment stop at
        // the null check above, so each payment is reported at most once.
        MMKVUtils.savePayIndent(null);
        switch (awSdkChannelType) {
            case Constants.ChannelType.CHANNEL_TENCENT: {
                //腾讯支付上报
                ActionUtils.onAddPaymentChannel(payType, true);
                break;
            }
            case Constants.ChannelType.CHANNEL_TOUTIAO: {
                //头条支付成功上报
                //去掉小数点后作为消费金额
                int amount = 0;
                // Only the whole part is reported. "12.50" splits on the literal dot to "12",
                // which gives 12. "0.99" gives 0, and a non-numeric amount or an empty amount
                // leaves 0.
                if (!Kits.Empty.check(payData.amount)) {
                    String amt = payData.amount.split("\\.")[0];
                    if (Kits.Empty.isDigitsOnly(amt)) {
                        amount = Integer.parseInt(amt);
                    }
                }
                //上报
                GameReportHelper.onEventPurchase(
                        payData.goodsType,
                        payData.goodsName,
                        payData.goodsId,
                        payData.goodsNum,
                        payType,
                        "¥",
                        true,
                        amount
                );
                break;
            }
        }
    }
}
