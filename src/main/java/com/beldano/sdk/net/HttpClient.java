/*
 * Sends the SDK's network requests: a one-time setup of periodic pollers after login, a timed
 * uploader for locally stored events, and one method per user action such as the version check,
 * token refresh, WeChat binding, payment, phone binding, real-name check, password change, alias
 * and ad reporting. Most methods build a string map, some add an MD5 sign over the key-sorted
 * parameters plus Constants.APP_KEY, and then pass the call through XApi.getApiTransformer,
 * XApi.getScheduler and a BaseHttpListener. The pollers read the token from MMKVUtils on every
 * tick, so they send nothing while it is empty but stay scheduled. State is shared through static
 * fields here and through RollMsgView's static fields.
 */
package com.beldano.sdk.net;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.ShowEffectsBean;
import com.beldano.sdk.bean.WXConfigBean;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.RollMsgHelper;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.ui.dialog.RegainVersionCheckDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Base64Utils;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sdk.alipay.AliPayRecharge;
import sdk.weichat.pay.WeChatRecharge;

public class HttpClient {
    /**
     * Set by loginSuccessRequest so that a later call returns early and the pollers are not
     * scheduled twice; it is not cleared in this class.
     */
    public static boolean isLoginSuccessRequest;

    // 登录后用户初始化，只会执行一次
    public static void loginSuccessRequest() {
        if (isLoginSuccessRequest) return;
        isLoginSuccessRequest = true;
        // Each poller below is scheduled on this one instance, so the playNum counter used by
        // clockQueryShowEffects belongs to it.
        HttpClient httpClient = new HttpClient();

        // 悬浮球闪烁与通知消息查询
        httpClient.clockQueryShowEffects();

        // 防沉迷心跳接口
        httpClient.clockIndulgeReport();

        // 游戏个人中心最新公告
        httpClient.clockGetRollMsg();
    }

    /**
     * Serves as the first delay of reportEvent, in seconds, and as the online_time value recorded
     * on each tick. It starts at 2 and becomes 15 after the first tick, which matches the fixed
     * 15-second delay between ticks.
     */
    public static volatile int reportTime = 2;

    /**
     * Raised on the first tick of reportEvent so that the next upload that returns 200 calls
     * reportFinishListener exactly once.
     */
    public static volatile boolean isReportActivate;

    public static void reportEvent() {
        // The initial delay reads reportTime when scheduling happens, which is 2 seconds on a
        // first call. After that the task runs every 15 seconds after the previous run ends.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // Online time is recorded only when the user has a token that is not an old local one
            // and reportTime is at least 10. This skips the first tick, where reportTime is still
            // 2, and records 15 on every later tick.
            if (reportTime >= 10 && !Kits.Empty.check(MMKVUtils.getToken()) && !LoginPresent.isOldLocalToken) {
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "sys.onlinetime";
                eventsBean.properties.put("online_time", reportTime);
                MMKVUtils.saveEventData(eventsBean);
            }
            // The check must come before reportTime is set to 15. Otherwise the first tick could
            // not be told apart from later ones.
            if (reportTime == 2) isReportActivate = true;
            reportTime = 15;
            // Each tick also tries to upload whatever is queued, including events saved elsewhere
            // through MMKVUtils.
            startReport();
        }, reportTime, 15, TimeUnit.SECONDS);
    }

    /**
     * Runs on the networkIO executor. It uploads the stored event batches as one JSON array and
     * deletes them locally only after the server answers "200". On any other code they stay stored
     * and are sent again on the next call.
     */
    public static void startReport() {
        AppExecutors.getInstance().networkIO().execute(() -> {
            List<EventData> eventList = MMKVUtils.getLocalEventList(true);
            // Nothing is sent when no batch holds any events, even if the list has empty batches.
            if (Kits.Empty.check(eventList)) return;
            boolean isSend = false;
            for (EventData eventData : eventList) {
                if (!Kits.Empty.check(eventData.events)) {
                    isSend = true;
                    break;
                }
            }
            if (!isSend) return;

            String json = FastJsonUtils.toJson(eventList);
            if (Kits.Empty.check(json)) {
                LogTool.e("json is null!");
                return;
            }
            SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
            // Without the dc config there is no alias or key to sign with, so the upload is
            // skipped and the events stay queued.
            if (sdkConfig == null || sdkConfig.dc == null) {
                LogTool.e("sdkConfig || sdkConfig.dc is null!");
                return;
            }
            LogTool.d("aw_event", "开始上报数据：" + json);
            // The prefix is alias, Unix seconds and a trailing underscore. For alias "a" at second
            // 100 it is "a_100_".
            String signPrefix = sdkConfig.dc.alias + "_" + (System.currentTimeMillis() / 1000) + "_";
            // The header is Base64(prefix + MD5(prefix + json + "_" + key)), where the key is the
            // dc key decrypted with APP_KEY. The digest covers the exact json string that is
            // posted, so the body must not be re-serialized after this line.
            String signHeader = Base64Utils.encode(signPrefix + MD5Util.md5Encode(signPrefix + json + "_" + XXTeaUtil.decryptBase64StringToString(sdkConfig.dc.key, Constants.APP_KEY)));
            String code = HttpUtil.sendPost(Api.EVENT_URL + "/api/v1/event", signHeader, json);
            LogTool.d("aw_event", "上报请求返回code:" + code);
            if (code.equals("200")) {
                // Only the list that was read and sent is cleared. Events stored while the request
                // was in flight are kept.
                MMKVUtils.clearEventData(eventList);
                if (isReportActivate && AwSDKManage.reportFinishListener != null) {
                    // Clearing the flag before the callback makes the listener fire only for the
                    // first successful upload after activation.
                    isReportActivate = false;
                    AwSDKManage.reportFinishListener.onReportFinish();
                }
            }
        });
    }

    /**
     * Posts one game-role event as a flat JSON object on the networkIO executor. The response code
     * is only logged, and a missing stored user triggers a logout instead of a report.
     */
    public void gameReport(GameReportData gameReportData) {
        AppExecutors.getInstance().networkIO().execute(() -> {
            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
            if (userInfo == null) {
                LoginPresent.handleLogout();
                return;
            }
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appid", Constants.APP_ID);
            headerMap.put("channelid", ChannelManage.channelId);
            headerMap.put("imei", Constants.IMEI);
            headerMap.put("imei2", Constants.IMEI2);
            headerMap.put("oaid", Constants.OAID);
            headerMap.put("openid", userInfo.account);
            headerMap.put("eventtype", gameReportData.reportType);
            headerMap.put("nickname", gameReportData.nickName);
            headerMap.put("serverid", gameReportData.serverId);
            headerMap.put("roleid", gameReportData.roleId);
            headerMap.put("posttime", "" + gameReportData.time);
            headerMap.put("regtime", "" + gameReportData.regTime);
            headerMap.put("level", "" + gameReportData.level);
            headerMap.put("ext", gameReportData.ext);

            // The sign is the MD5 of app id, channel id, level, account, time, server id and the
            // salt, joined in this order with no separators. Changing the order or any field gives
            // a different digest.
            String preMd5 = Constants.APP_ID + ChannelManage.channelId + gameReportData.level + userInfo.account + gameReportData.time + gameReportData.serverId + "YOUR_SIGN_SALT";
            headerMap.put("sign", MD5Util.md5Encode(preMd5));

            String json = FastJsonUtils.toJson(headerMap);
            String code = HttpUtil.sendPost(Api.EVENT_URL_CPL + "/userdata", json);
            LogTool.e("aw_event_game", "游戏上报请求:" + json);
            LogTool.e("aw_event_game", "游戏上报请求返回code:" + code);
        });
    }

    /**
     * 版本更新检查
     */
    public void checkVersion() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("app_id", Constants.APP_ID);
        headerMap.put("channel_id", ChannelManage.channelId);
        headerMap.put("version_code", Kits.Package.getVersionCode() + "");
        // The sign is computed over the three sorted parameters before "sign" itself is put into
        // the map, so it never covers itself.
        headerMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(headerMap)) + Constants.APP_KEY));
        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiServiceGo().checkVersion(headerMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<CheckVersionBean>() {

                    @Override
                    public void onNext(CheckVersionBean bean) {
                        // With no update to offer the flow goes straight to login. That covers a
                        // null bean or data, an empty update_url, or an update_type other than 1
                        // or 2. super.onNext runs only on the update path.
                        if (bean == null || bean.data == null || Kits.Empty.check(bean.data.update_url)
                                ||
                                !(bean.data.update_type == 1 || bean.data.update_type == 2)) {
                            LoginPresent.startLogin(false);
                            return;
                        }
                        super.onNext(bean);
                        // The update dialog takes over from here, and login is not started on this
                        // path.
                        new VersionUpdateDialog().show(bean.data);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        super.onFail(error);
                        // A failed check shows a dialog for trying again rather than falling
                        // through to login.
                        new RegainVersionCheckDialog().show();
                    }
                });
    }

    /**
     * 刷新token
     */
    public void refreshToken(BaseHttpListener<LoginResultBean> baseHttpListener) {
        // The request is unsigned and carries the stored token plus device identifiers. The
        // caller's listener receives the result directly.
        HashMap<String, String> request = new HashMap<>();
        request.put("token", MMKVUtils.getToken());
        request.put("machine_name", Build.MODEL);
        request.put("os", "android");
        request.put("imei", Constants.IMEI);
        request.put("oaid", Constants.OAID);
        request.put("app_id", Constants.APP_ID);
        Api.getApiService().refreshToken(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * 固定通知已播放的次数
     */
    int playNum;

    /**
     * Polls every 60 seconds, first after 2 seconds, for the float-ball flash flag and a fixed
     * notice. A notice is shown with a sound at most three times, counted by playNum. The count
     * resets only when the server returns an empty notice list.
     */
    public void clockQueryShowEffects() {
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            String token = MMKVUtils.getToken();
            // With no token the tick is skipped, but the schedule keeps running.
            if (Kits.Empty.check(token)) return;
            HashMap<String, String> request = new HashMap<>();
            request.put("token", token);
            Api.getApiService().queryShowEffects(request)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<ShowEffectsBean>() {

                        @Override
                        public void onNext(ShowEffectsBean bean) {
                            if (bean.data != null) {
                                // The flash setting is stored on every response with data, even
                                // when no notice follows.
                                MMKVUtils.setShowFloatEffects(bean.data.is_glitter == 1);

                                // Returns when the list is empty, the first item is empty, or its
                                // msg is empty. Only the empty-list case resets playNum and
                                // switches RollMsgView back to rolling mode, so a first item
                                // without msg leaves the counter as it was.
                                if (Kits.Empty.check(bean.data.notice_msg) || Kits.Empty.check(bean.data.notice_msg.get(0)) || Kits.Empty.check(bean.data.notice_msg.get(0).msg)) {
                                    if (Kits.Empty.check(bean.data.notice_msg)) {
                                        playNum = 0;
                                        RollMsgView.isFixationNotify = false;
                                        RollMsgHelper.get().show(true);
                                    }
                                    return;
                                }

                                // Four polls in a row with a notice run like this: the first three
                                // show it and set playNum to 1, 2 and 3, and the fourth returns
                                // here.
                                if (playNum >= 3) return;
                                playNum++;

                                // The flags must be set before show(false) so the view picks up
                                // the fixed message and reopens even if the user closed it
                                // earlier.
                                RollMsgView.isClickClose = false;
                                RollMsgView.isFixationNotify = true;
                                RollMsgView.fixedMsg = bean.data.notice_msg.get(0).msg;
                                RollMsgHelper.get().show(false);

                                String resourceName = "";
                                // Each notice type selects a raw sound resource by name. A type
                                // not listed leaves the name empty, so the notice is still shown
                                // but no sound plays.
                                switch (bean.data.notice_msg.get(0).type) {
                                    case "charge":
                                        resourceName = "aw_pay_hint";
                                        break;
                                    case "ad":
                                        resourceName = "aw_ad_hint";
                                        break;
                                    case "rank":
                                        resourceName = "aw_rank_hint";
                                        break;
                                    case "level":
                                        resourceName = "aw_level_hint";
                                        break;
                                    case "complex":
                                        resourceName = "aw_high_hint";
                                        break;
                                }
                                if (Kits.Empty.check(resourceName)) return;
                                MediaPlayer mediaPlayer = MediaPlayer.create(AwSDKManage.mActivity, ResourceUtil.getRawId(AwSDKManage.mActivity,resourceName));
                                // The player releases itself once playback ends, so no reference
                                // is kept for it here.
                                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                                mediaPlayer.start();
                            }
                        }

                        // Failures are ignored, and the next poll in 60 seconds tries again.
                        @Override
                        protected void onFail(NetError error) {

                        }
                    });
        }, 2, 60, TimeUnit.SECONDS);
    }

    /**
     * 十分钟刷新拿一次最新的公告
     */
    public void clockGetRollMsg() {
        // Runs at once and then every 600 seconds after the previous run ends.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            queryRollMsg(false);
        }, 0, 600, TimeUnit.SECONDS);
    }

    /**
     * With isHintRollMsg the request adds self=1 and reopens the roll view even if the user closed
     * it. A reply without data, or a failure, clears the list and hides the view.
     */
    public void queryRollMsg(boolean isHintRollMsg) {
        String token = MMKVUtils.getToken();
        if (Kits.Empty.check(token)) return;
        HashMap<String, String> request = new HashMap<>();
        request.put("token", token);
        if (isHintRollMsg) request.put("self", "1");
        Api.getApiService().getRollMsg(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<RollMsgBean>() {

                    @Override
                    public void onNext(RollMsgBean bean) {
                        if (bean.data != null) {
                            RollMsgView.rollMsgList = bean.data.list;
                            if (isHintRollMsg) RollMsgView.isClickClose = false;
                            // The counter resets to 0 so the new list is shown from its start.
                            RollMsgView.mCount = 0;
                            RollMsgHelper.get().show(true);
                        } else {
                            resetRollMsgData();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        resetRollMsgData();
                    }

                    public void resetRollMsgData() {
                        RollMsgView.rollMsgList = null;
                        RollMsgHelper.get().hint();
                    }
                });
    }

    public void clockIndulgeReport() {
        // isIndulge is read when the method is called. If it is false then, no heartbeat is ever
        // scheduled by this call, even if it turns true later.
        if (!Constants.isIndulge) return;
        // Checks every 10 seconds starting at once, and sends only while logged in, with
        // anti-addiction on and the app in the foreground.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // 当登陆、开启了防沉迷且在前台时才上报该接口
            if (!Kits.Empty.check(MMKVUtils.getToken()) && Constants.isIndulge && AWActivityLifecycleCallbacks.isFront) {
                HashMap<String, String> request = new HashMap<>();
                request.put("token", MMKVUtils.getToken());
                Api.getApiService().indulgeReport(request)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {

                            // Heartbeat failures are ignored. The next tick sends again.
                            @Override
                            protected void onFail(NetError error) {

                            }
                        });
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Binds the WeChat session code to the current token. On success it shows a toast and reloads
     * the float-ball web view so it shows the new binding.
     */
    public void bindWX(String wxCode) {
        HashMap<String, String> request = new HashMap<>();
        request.put("token", MMKVUtils.getToken());
        request.put("session_id", wxCode);
        ProgressDialogUtil.getInstance().show(AwSDKManage.mActivity);
        Api.getApiService().bindWX(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {

                    @Override
                    public void onNext(BaseHttpResult bean) {
                        super.onNext(bean);
                        ToastUtil.toast("绑定成功");
                        FloatBallHelper.get().webViewReLoad();
                    }
                });
    }

    public void queryUserInfo(BaseHttpListener<QueryUserInfoBean> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("token", MMKVUtils.getToken());
        Api.getApiService().queryUserInfo(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * Signs app_id and a millisecond timestamp the same way as checkVersion, then hands the reply
     * straight to the caller's listener.
     */
    public void getWXAppId(Activity activity, BaseHttpListener<WXConfigBean> baseHttpListener) {
        Map<String, String> headerMap = new HashMap<>();
        String time = String.valueOf(System.currentTimeMillis());
        headerMap.put("app_id", Constants.APP_ID);
        headerMap.put("time", time);
        headerMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(headerMap)) + Constants.APP_KEY));

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().getWXAppId(headerMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * Requests a payment order for WeChat or Alipay and then starts that channel's recharge. The
     * channel code depends only on payTypeString, so any other string sends no channel and, after
     * the reply, starts no recharge.
     */
    public void getPayResult(Activity activity, String payTypeString, PayData payData, BaseHttpListener<PayResultBean> baseHttpListener) {
        ProgressDialogUtil.getInstance().show(activity);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("app_id", Constants.APP_ID);
        if (payTypeString.equals("PAY_WEIXIN"))
            headerMap.put("channel", "431");
        else if (payTypeString.equals("PAY_ALIPAY"))
            headerMap.put("channel", "265");
        headerMap.put("time", String.valueOf(System.currentTimeMillis()));
        headerMap.put("amount", payData.amount);
        headerMap.put("amount_unit", payData.amount_unit);
        headerMap.put("ext", payData.ext);
        headerMap.put("item_id", payData.goodsId);
        headerMap.put("item_name", payData.goodsName);
        headerMap.put("notify_url", payData.notify_url);
        headerMap.put("out_trade_no", payData.orderNum);
        headerMap.put("site_uid", payData.site_uid);
        // The sign covers every field above, including time and channel, so it must be computed
        // after the last put.
        headerMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(headerMap)) + Constants.APP_KEY));

        Api.getPayService().getPayResult(headerMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {

                    @Override
                    public void onNext(PayResultBean bean) {
                        super.onNext(bean);
                        PayResultBean.DataBean response = bean.data;
                        // With no data the caller's listener is not told of the result, and
                        // nothing is saved or started.
                        if (response == null) {
                            ToastUtil.toast("支付接口返回数据为空");
                            return;
                        }

                        // The caller hears of the result before the order is saved and the payment
                        // app is launched.
                        baseHttpListener.onNext(bean);

                        if (payTypeString.equals("PAY_WEIXIN")) {
                            savePayIndent(response, "wechat", payData);
                            WeChatRecharge.recharge(response, payData);
                        } else if (payTypeString.equals("PAY_ALIPAY")) {
                            savePayIndent(response, "alipay", payData);
                            AliPayRecharge.recharge(activity, response.response, payData);
                        }
                    }

                    // Saves the pay type and the server's ORDER_NO on the PayData and stores it,
                    // which queryPayIndent later reads through getPayOrderNum.
                    public void savePayIndent(PayResultBean.DataBean response, String payType, PayData payData) {
                        payData.setPayType(payType);
                        payData.setPayOrderNum(response.ORDER_NO);
                        MMKVUtils.savePayIndent(payData);
                    }
                });
    }

    /**
     * Looks up an order by the number that savePayIndent stored, so the PayData must come from a
     * getPayResult reply that had data.
     */
    public void queryPayIndent(PayData payData, BaseHttpListener<IndentStatusBean> baseHttpListener) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("app_id", Constants.APP_ID);
        headerMap.put("order_no", payData.getPayOrderNum());
        headerMap.put("time", String.valueOf(System.currentTimeMillis()));
        headerMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(headerMap)) + Constants.APP_KEY));

        Api.getPayService().queryPayIndent(headerMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    public void sendVerifyCodePhoneRegister(Activity activity, String phone, String type, BaseHttpListener<BaseHttpResult> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("phone", phone);
        request.put("app_id", Constants.APP_ID);
        request.put("time", String.valueOf(System.currentTimeMillis()));
        request.put("tpl", type);
        // This request has no token, so it is signed with the app key. The token-based requests
        // below are sent without a sign.
        request.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(request)) + Constants.APP_KEY));

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().sendVerifyCodePhoneRegister(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * Asks for a code to bind a phone to the logged-in account. The code is then passed to
     * bindPhone as captcha.
     */
    public void sendVerifyCodeBindPhone(Activity activity, String phone, BaseHttpListener<BaseHttpResult> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("phone", phone);
        request.put("token", MMKVUtils.getToken());

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().sendVerifyCodeBindPhone(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    public void bindPhone(Activity activity, String phone, String vcode, BaseHttpListener<BaseHttpResult> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("phone", phone);
        request.put("captcha", vcode);
        request.put("token", MMKVUtils.getToken());

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().bindPhone(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * Sends name and ID number with the token. The result goes to the caller's listener.
     */
    public void certification(Activity activity, String name, String number, BaseHttpListener<BaseHttpResult> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("realname", name);
        request.put("idcard", number);
        request.put("token", MMKVUtils.getToken());

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().certification(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * All three passwords are MD5-hashed before sending, so the server compares digests. The two
     * new-password fields are not compared on the client.
     */
    public void alterPW(Activity activity, String oldPW, String newPW, String confirmPW, BaseHttpListener<LoginResultBean> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("old_pwd", MD5Util.md5Encode(oldPW));
        request.put("new_pwd", MD5Util.md5Encode(newPW));
        request.put("re_pwd", MD5Util.md5Encode(confirmPW));
        request.put("token", MMKVUtils.getToken());

        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().alterPW(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * Sets the account alias. Only the token identifies the account, and there is no sign.
     */
    public void setAlias(Activity activity, String aliasName, BaseHttpListener<BaseHttpResult> baseHttpListener) {
        HashMap<String, String> request = new HashMap<>();
        request.put("alias", aliasName);
        request.put("token", MMKVUtils.getToken());
        ProgressDialogUtil.getInstance().show(activity);
        Api.getApiService().setAlias(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(baseHttpListener);
    }

    /**
     * The server call is made only when a token exists, and its result and failure are ignored.
     * handleLogout runs at once in every case without waiting for the response.
     */
    public void logout() {
        HashMap<String, String> request = new HashMap<>();
        String token = MMKVUtils.getToken();
        if (!Kits.Empty.check(token)) {
            request.put("token", token);
            Api.getApiService().logout(request)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {

                        @Override
                        public void onNext(BaseHttpResult bean) {
                            super.onNext(bean);
                        }

                        @Override
                        protected void onFail(NetError error) {

                        }
                    });
        }
        LoginPresent.handleLogout();
    }

    /**
     * Reports one ad event and ignores failures. ad_time is left out when it is -1, action_type
     * and ad_data are left out when empty, and status and ad_place are always sent.
     */
    public void adReport(AdReportData adReportData) {
        HashMap<String, String> request = new HashMap<>();
        request.put("token", MMKVUtils.getToken());
        request.put("ad_id", adReportData.ad_id);
        request.put("ad_type", adReportData.ad_type);
        request.put("ad_platform", adReportData.ad_platform);
        if (adReportData.ad_time != -1)
            request.put("ad_time", adReportData.ad_time + "");
        if (!Kits.Empty.check(adReportData.action_type))
            request.put("action_type", adReportData.action_type);
        request.put("status", adReportData.status + "");
        request.put("ad_place", adReportData.ad_place);
        if (!Kits.Empty.check(adReportData.ad_data))
            request.put("ad_data", adReportData.ad_data);

        Api.getApiService().adReport(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }
}
