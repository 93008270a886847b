/*
 * Builds the three ApiService clients, one each for the PHP, Go and payment base URLs. Each is
 * created on first request and then reused. The getters lock on Api.class and check the field
 * twice, so concurrent first callers still get a single instance.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.net.frame.XApi;

import retrofit2.Retrofit;

/**
 * <pre>
 *     desc   : 接口信息
 * </pre>
 */
public class Api {
    /**
     * 基础URL（php接口
     */
    public static String API_BASE_URL_PHP = "https://user-api.example";

    public static String EVENT_URL = "https://collect.example";

    public static String EVENT_URL_CPL = "https://cpl-api.example/game";
    public static final String EVENT_URL_CPL_KEY = "YOUR_CPL_KEY";
    /**
     * 基础URL（go接口
     */
    public static String API_BASE_URL_GO = "https://user-api2.example";
    public static String PAY_URL = "https://pay-api.example";
    /**
     * apiService （php接口
     */
    public static ApiService apiService;

    /**
     * apiService （go接口
     */
    public static ApiService apiServiceGo;

    /**
     * 支付apiService （go接口
     */
    public static ApiService payService;

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (Api.class) {
                if (apiService == null) {
                    // The base URL is read only here. Changing API_BASE_URL_PHP later does not
                    // affect the cached service unless apiService is set back to null, which the
                    // public field allows.
                    Retrofit retrofit = XApi.getInstance().getRetrofit(API_BASE_URL_PHP, true);
                    apiService = retrofit.create(ApiService.class);
                }
            }

        }
        return apiService;
    }

    public static ApiService getApiServiceGo() {
        if (apiServiceGo == null) {
            synchronized (Api.class) {
                if (apiServiceGo == null) {
                    Retrofit retrofit = XApi.getInstance().getRetrofit(API_BASE_URL_GO, true);
                    apiServiceGo = retrofit.create(ApiService.class);
                }
            }

        }
        return apiServiceGo;
    }

    public static ApiService getPayService() {
        if (payService == null) {
            synchronized (Api.class) {
                if (payService == null) {
                    // Uses the same interface as the other two, so any endpoint can be called on
                    // the payment host; the caller picks the right getter.
                    Retrofit retrofit = XApi.getInstance().getRetrofit(PAY_URL, true);
                    payService = retrofit.create(ApiService.class);
                }
            }

        }
        return payService;
    }

}
