/*
 * Registers with XApi a NetProvider whose settings are all fixed: no cookie jar or handler,
 * logging on, zero timeouts, no HTTPS changes, no progress dispatch and no interceptors.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.NetProvider;
import com.beldano.sdk.net.frame.RequestHandler;
import com.beldano.sdk.net.frame.XApi;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * <pre>
 *     desc   : API接口管理类
 * </pre>
 */
public class ApiManage {
    public static void registerProvider() {
        XApi.registerProvider(new NetProvider() {
            @Override
            public CookieJar configCookie() {
                // Returns null here and in configHandler, leaving any default to XApi.
                return null;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public long configConnectTimeoutMills() {
                // Both timeouts return 0; what 0 means is decided by XApi.
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public Interceptor[] configInterceptors() {
                // Returns an empty array rather than null, so code that loops over it finds no
                // interceptors.
                return new Interceptor[0];
            }
        });
    }
}
