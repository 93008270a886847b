/*
 * Holds SDK-wide state as static fields, plus groups of fixed keys in nested interfaces. Other
 * classes read and write the fields directly: AwSDKNotifyManage reads IMEI, IMEI2 and OAID and
 * writes OAID and DEVICE_CODE_IS_RANDOM_CREATE. ChannelManage matches the channel type against
 * ChannelType. The interfaces hold the values that callers compare or switch on: login and pay
 * type names, share targets, notice message types, the user-info callback codes, log tags and
 * event keys for reports.
 */
package com.beldano.sdk;

import com.beldano.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every mutable field is a volatile static, which makes a reassignment visible to other threads.
 * For LOGIN_TYPE_LIST, PAY_TYPE_LIST and LINK_DATA_LIST this covers only swapping the list
 * reference, not changing the contents of the plain ArrayList. AGREEMENT_URL and KEFU_BEAN have no
 * initializer, so they stay null until something assigns them. IS_BOTTOM and IS_LANDSCAPE default
 * to true and the other booleans to false.
 */
public class Constants {

    /**
     * ChannelManage uses these as switch case labels. That compiles because interface fields are
     * implicitly public static final compile-time constants. The meta-data channel type must equal
     * one of them exactly, including case, or no channel SDK is set up or reported to.
     */
    public interface ChannelType {
        /**
         * 腾讯
         */
        String CHANNEL_TENCENT = "tencent";

        /**
         * 头条
         */
        String CHANNEL_TOUTIAO = "toutiao";
    }

    /**
     * app id
     */
    public volatile static String APP_ID = "";

    /**
     * app key
     */
    public volatile static String APP_KEY = "";

    /**
     * true 底部 false 顶部，默认：true
     */
    public volatile static boolean IS_BOTTOM = true;

    /**
     * true 横屏 false 竖屏 ，默认：true
     */
    public volatile static boolean IS_LANDSCAPE = true;

    /**
     * SDK_CONFIG_SUCCESS
     */
    public volatile static boolean SDK_CONFIG_SUCCESS = false;

    /**
     * 协议地址
     */
    public volatile static String AGREEMENT_URL;

    /**
     * =========================================================================================
     * 是否含有实名认证
     */
    public volatile static boolean isIndulge;

    /**
     * 微信APP_ID
     */
    public volatile static String WX_APP_ID = "";

    /**
     * =========================================================================================
     * 登录接口返回值
     */
    public interface LoginType {
        /**
         * 手机号码登录
         */
        String LOGIN_PHONE = "LOGIN_PHONE";

        /**
         * 账号密码登录
         */
        String LOGIN_USER = "LOGIN_USER";

        /**
         * 账号一键登录
         */
        String LOGIN_TOKEN = "LOGIN_TOKEN";

        /**
         * 游客登录
         */
        String LOGIN_VISITOR = "LOGIN_VISITOR";

    }

    /**
     * 登录接口返回值
     */
    public volatile static List<String> LOGIN_TYPE_LIST = new ArrayList<>();

    /**
     * =========================================================================================
     * 支付接口返回值
     */
    public interface PayType {
        /**
         * 支付宝支付
         */
        String PAY_ALIPAY = "PAY_ALIPAY";

        /**
         * 微信支付
         */
        String PAY_WEIXIN = "PAY_WEIXIN";
    }

    /**
     * 支付接口返回值
     */
    public volatile static List<String> PAY_TYPE_LIST = new ArrayList<>();

    /**
     * =========================================================================================
     * 用户分享信息
     */
    public interface ShareType {
        /**
         * 微信好友
         */
        String WEIXIN = "weixin";

        /**
         * QQ 好友
         */
        String QQ = "qq";

        /**
         * 新浪微博
         */
        String WEIBO = "weibo";
    }

    /**
     * SDK VERSION_NAME
     */
    public interface SDKVersionName {
        /**
         * This is a compile-time constant, so its value is inlined into classes that refer to it.
         * Those classes pick up a new value only after they are recompiled.
         */
        String VERSION_NAME = "1.8.0";
    }

    /**
     * =========================================================================================
     * 公告消息类型
     */
    public interface NoticeMsgType {
        /**
         * 公告
         */
        String AD = "ad";

        /**
         * 升级
         */
        String LEVEL = "level";

        /**
         * 排行
         */
        String RANK = "rank";

        /**
         * 充值
         */
        String CHARGE = "charge";

        /**
         * 充值排行
         */
        String COMPLEX = "complex";

    }

    /**
     * 用户通知登录接口的登录信息（没登录和登录成功）
     * 0：没有回调接口（默认处理）
     * 1：没有登录
     * 2：回调登录成功
     */
    public interface NotifyUserInfoType {
        /**
         * 没有回调接口
         */
        int NO_NOTIFY = 0;

        /**
         * 游戏没有登录 或 还没有调取登录接口
         */
        int NO_LOGIN = 1;

        /**
         * 游戏已经登录成功了
         */
        int LOGIN_SUCCESS = 2;
    }

    /**
     * =========================================================================================
     * 日志 TAG
     */
    public interface LogTag {

        /**
         * dialog Tag
         */
        String TAG_SDK_DIALOG = "aw_dialog";

        /**
         * 方法 Tag
         */
        String TAG_SDK_METHOD = "aw_method";

        /**
         * 方法返回值 Tag
         */
        String TAG_SDK_EVENT = "aw_event";

        /**
         * SDK 上报 Tag
         */
        String TAG_SDK_EVENT_GAME = "aw_event_game";

        /**
         * okHttp Tag
         */
        String TAG_OK_HTTP = "aw_okHttp";

        /**
         * h5js Tag
         */
        String TAG_H5_JS = "aw_h5js";

    }

    /**
     * =========================================================================================
     * 游戏上报事件
     */
    public interface EventKey {

        /**
         * 自动登录成功
         */
        String SYS_LOGIN = "sys.login";

        /**
         * 手机号码快捷登录
         */
        String APP_LOGIN_PHONE = "app_login_phone";

        /**
         * 账号登录
         */
        String APP_LOGIN_ACCOUNT = "app_login_account";

        /**
         * 一键登录
         */
        String APP_LOGIN_FAST = "app_login_fast";

        /**
         * 点击联系客服
         */
        String APP_CONTACT_SERVICE = "app_contact_service";

        /**
         * 点击悬浮球
         */
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball";

        /**
         * 打开信息流广告
         */
        String APP_OPEN_ADV = "app_open_adv";

        /**
         * 点击横向滚动广播
         */
        String APP_CLICK_ROLL_MSG = "app_click_roll_msg";

        /**
         *关闭横向滚动广播
         */
        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg";

        /**
         * SDK启动打开App
         */
        String SYS_STARTUP = "sys.startup";

        /**
         * 激活上报
         */
        String SYS_ACTIVATE = "sys.activate";

        /**
         * 注册上报
         */
        String SYS_REGISTER = "sys.register";

        /**
         * 统计创角游戏数据
         */
        String SYS_GAME = "sys.game";

        /**
         * exception 异常日志
         */
        String SYS_EXCEPTION = "sys.exception";

        /**
         * 用户单次在线时长
         */
        String SYS_ONLINETIME = "sys.onlinetime";

        /**
         * 账号注册页面
         */
        String APP_REGISTER_ACCOUNT = "app_register_account";

    }

    /**
     * =========================================================================================
     * 联系客服信息
     */
    public volatile static SdkConfigBean.DataBean.KefuBean KEFU_BEAN;

    /**
     * ========================================================================================
     * 链接地址
     */
    public volatile static List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();


    /**
     * IMEI
     */
    public volatile static String IMEI = "";

    /**
     * IMEI2
     */
    public volatile static String IMEI2 = "";

    /**
     * OAID
     */
    public volatile static String OAID = "";

    /**
     * 设备码是否是随机生成
     */
    public volatile static boolean DEVICE_CODE_IS_RANDOM_CREATE;

    /**
     * 窗口焦点是否变化过
     */
    public volatile static boolean IS_WINDOW_FOCUS_CHANGED;

    /**
     * 快速登录成功标记
     */
    public volatile static boolean IS_FAST_LOGIN_SUCCESS_TIME;

}
