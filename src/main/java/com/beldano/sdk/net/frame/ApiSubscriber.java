/*
 * Base RxJava subscriber for API calls. Any failure becomes a NetError, and the provider from
 * XApi.getCommonProvider() gets the first chance to handle it before the subclass's onFail runs.
 */
package com.beldano.sdk.net.frame;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    protected boolean useCommonErrorHandler() {
        return true;
    }

    @Override
    public void onError(Throwable t) {
        if (t == null) {
            return;
        }
        NetError error;
        if (!(t instanceof NetError)) {
            if (t instanceof UnknownHostException) {
                error = new NetError(t, NetError.NoConnectError);
            } else if (t instanceof JSONException) {
                error = new NetError(t, NetError.ParseError);
            } else {
                error = new NetError(t, NetError.OtherError);
            }

        } else {
            error = (NetError) t;
        }

        // onFail runs when the common handler is turned off, no provider is set, or handleError
        // returns false. For example, an UnknownHostException becomes NoConnectError and reaches
        // onFail only if the provider declines it.
        if (!useCommonErrorHandler() || XApi.getCommonProvider() == null || !XApi.getCommonProvider().handleError(error)) {
            onFail(error);
        }

    }

    @Override
    public void onComplete() {

    }

    protected abstract void onFail(NetError error);
}
