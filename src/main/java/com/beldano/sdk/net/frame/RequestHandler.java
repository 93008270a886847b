/*
 * Hooks that XInterceptor calls around each request: one may replace the outgoing request, the
 * other the response.
 */
package com.beldano.sdk.net.frame;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /***
     * @return 返回null 则使用原响应
     */
    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
