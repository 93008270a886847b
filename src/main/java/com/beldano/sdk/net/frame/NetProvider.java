package com.beldano.sdk.net.frame;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies the HTTP client configuration. If handleError returns true, the error never reaches
 * ApiSubscriber.onFail.
 */
public interface NetProvider {
    /**
     * 是否配置 LoggingInterceptor
     */
    boolean configLogEnable();

    /***
     * 是否 配置进度 事件传递
     */
    boolean dispatchProgressEnable();

    /**
     * 额外添加拦截器
     */
    Interceptor[] configInterceptors();

    /**
     * 配置请求参数的统一 处理
     */
    RequestHandler configHandler();

    /**
     * 统一配置 cookie 添加
     */
    CookieJar configCookie();


    /**
     * 统一配置Https 证书 添加
     */
    void configHttps(OkHttpClient.Builder builder);

    /**
     * 配置连接超时时间
     */
    long configConnectTimeoutMills();

    /**
     * 配置读取超时时间
     */
    long configReadTimeoutMills();

    /**
     * 统一处理错误
     * @return 返回true表示已经处理完，不必走后面回调，返回false表示没处理玩，后面的逻辑继续
     */
    boolean handleError(NetError error);

}
