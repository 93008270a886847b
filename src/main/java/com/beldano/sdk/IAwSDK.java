package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.callback.ReportFinishListener;
import com.beldano.sdk.callback.UserInfoListener;

import java.util.Map;

/**
 * 接口类
 */
public interface IAwSDK {

    /**
     * 初始化 Application
     */
    void initApplication(Application application);

    /**
     * SDK 初始化
     *
     * @param activity       context
     * @param appId          appId
     * @param appKey         appKey
     * @param isLandscape    横竖屏
     * @param isBottom       底部或顶部
     * @param listener       初始化回调（登录信息监听）
     */
    void init(Activity activity, String appId, String appKey, boolean isLandscape, boolean isBottom, UserInfoListener listener );

    /**
     * 获取渠道id
     *
     * @param accountId 游戏方的用户账号 id
     * @return 渠道编号
     */
    String getChannelId( String accountId );

    /**
     * 检测当前窗口是否获取焦点
     *
     * @param hasFocus 是否获取焦点
     */
    void onWindowFocusChanged( boolean hasFocus );

    /**
     * 检查模拟器
     *
     * @param activity 上下文
     * @return true 是模拟器, false 非模拟器
     */
    boolean isEmulator( Activity activity );

    /**
     * 启动登录 与 处理登录
     */
    void startLogin();

    /**
     * 开始支付
     *
     * @param payData      payData
     * @param payCallback  支付回调
     */
    void SDKPay( PayData payData, PayCallback payCallback);


    /**
     * 注销（退出登录）
     */
    void SDKLogout();

    /**
     * 退出 游戏
     */
    void onDestroy();

    /**
     * 游戏进入后台
     */
    void onPause();

    /**
     * 游戏回到前台
     */
    void onResume();

    /**
     * 角色事件上报（统计创角游戏数据）
     *
     * @param data       上报数据
     */
    void gameReport(GameReportData data);

    /**
     * 广告事件上报（信息流广告）
     *
     * @param data          上报数据
     */
    void adReport(AdReportData data);

    /**
     * 游戏时长上报
     *
     * @param playTime   游戏时长
     * @param properties 上报数据
     */
    void gameRoundReport( int playTime, Map<String,Object> properties);

    /**
     * 游戏自定义上报
     *
     * @param eventName 事件名字
     * @param properties 参数
     */
    void gameCustomReport( String eventName, Map<String,Object> properties);


    /**
     * 相关初始化完成回调
     */
    void setReportFinishCallBack( ReportFinishListener reportFinishCallBack);

}
