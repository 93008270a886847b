package com.beldano.sdk.net;

import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.RollMsgBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.ShowEffectsBean;
import com.beldano.sdk.bean.WXConfigBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * <pre>
 *     desc   : 所有的请求接口都写在这里
 * </pre>
 */
public interface ApiService {


    /**
     * 启动App获取返回游戏相关配置
     */
    @GET("App/v4/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, String> map);

    /**
     * 获取微信AppId
     */
    @GET("Appid/index")
    Flowable<WXConfigBean> getWXAppId(@QueryMap Map<String, String> map);

    /**
     * 游戏更新检测
     */
    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, String> map);

    /**
     * 发送验证码(手机号注册
     */
    @GET("Publics/captcha")
    Flowable<BaseHttpResult> sendVerifyCodePhoneRegister(@QueryMap Map<String, String> map);

    /**
     * 发送验证码(绑定手机号
     */
    @GET("User/captcha")
    Flowable<BaseHttpResult> sendVerifyCodeBindPhone(@QueryMap Map<String, String> map);

    /**
     * 登录接口
     */
    @GET("Login/v2/unified")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, String> map);

    /**
     * 注册接口
     */
    @GET("Reg/v2/unified")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, String> map);

    /**
     * 刷新令牌
     */
    @GET("User/refresh")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, String> map);

    /**
     * 绑定设备别名
     */
    @GET("User/setAlias")
    Flowable<BaseHttpResult> setAlias(@QueryMap Map<String, String> map);

    /**
     * 查询登录用户信息
     */
    @GET("my/info")
    Flowable<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, String> map);

    /**
     * 绑定手机号
     */
    @GET("User/bindPhone")
    Flowable<BaseHttpResult> bindPhone(@QueryMap Map<String, String> map);

    /**
     * 密码重置
     */
    @GET("User/editPwd")
    Flowable<LoginResultBean> alterPW(@QueryMap Map<String, String> map);

    /**
     * 微信绑定
     */
    @GET("User/bindWeixin")
    Flowable<BaseHttpResult> bindWX(@QueryMap Map<String, String> map);

    /**
     * 实名认证
     */
    @GET("Name/auth")
    Flowable<BaseHttpResult> certification(@QueryMap Map<String, String> map);

    /**
     * 退出登录
     */
    @GET("User/logout")
    Flowable<BaseHttpResult> logout(@QueryMap Map<String, String> map);

    /**
     * 获取滚动信息数据
     */
    @GET("Broadcast/info")
    Flowable<RollMsgBean> getRollMsg(@QueryMap Map<String, String> map);


    /**
     * 获取支付结果
     */
    @GET("Pay/unifiedOrder")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, String> map);

    /**
     * 查询支付订单状态
     */
    @GET("order/query")
    Flowable<IndentStatusBean> queryPayIndent(@QueryMap Map<String, String> map);

    /**
     * 查询开启了哪些功能
     */
    @GET("My/task")
    Flowable<ShowEffectsBean> queryShowEffects(@QueryMap Map<String, String> map);

    /**
     * 防沉迷上传接口
     */
    @GET("Indulge/report")
    Flowable<BaseHttpResult> indulgeReport(@QueryMap Map<String, String> map);

    /**
     * 广告上报
     */
    @GET("Ad/report")
    Flowable<BaseHttpResult> adReport(@QueryMap Map<String, String> map);
}
