/*
 * OkHttp interceptor that delegates to an optional RequestHandler. The handler may rewrite the
 * request before it proceeds, then substitute the response that comes back.
 */
package com.beldano.sdk.net.frame;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class XInterceptor implements Interceptor {
    RequestHandler handler;
    public XInterceptor(RequestHandler handler){
        this.handler = handler;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //在请求前处理参数
        if (handler != null) {
            request = handler.onBeforeRequest(request, chain);
        }

        Response response = chain.proceed(request);
        //在请求后统一处理
        if (handler != null) {

            Response handled = handler.onAfterRequest(response, chain);
            // A null from onAfterRequest keeps the original response returned by chain.proceed.
            if (handled != null) {
                return handled;
            }
        }
        return response;
    }
}
