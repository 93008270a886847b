/*
 * Checks how XApi.getApiTransformer turns a BaseHttpResult stream into either the result itself or
 * a NetError with a type, and how BaseHttpListener reacts to each type. The second test sets the
 * static AwSDKManage application, listener and activity before subscribing. The listener then has
 * a context for toasts and a callback to report a logout. Only the 402 case also has an activity
 * to hold its dialog.
 */
package com.beldano.sdk.net.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/** getApiTransformer's error mapping, and what BaseHttpListener does with each type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XApiErrorTest {

    /**
     * Wraps a result with this code and message in a one-item Flowable, so each case passes
     * through the transformer the way a parsed response would.
     */
    private static Flowable<BaseHttpResult> model(int code, String msg) {
        BaseHttpResult result = new BaseHttpResult();
        result.code = code;
        result.msg = msg;
        return Flowable.just(result);
    }

    /**
     * Expects no value and at least one error; errors().get(0) throws if the stream completed
     * instead, and the cast fails if the error is not a NetError.
     */
    private static NetError mapped(Flowable<BaseHttpResult> source) {
        TestSubscriber<BaseHttpResult> ts = source.compose(XApi.<BaseHttpResult>getApiTransformer()).test();
        ts.assertNoValues();
        return (NetError) ts.errors().get(0);
    }

    @Test
    public void failuresBecomeTypedNetErrors() {
        // Code 200 passes through as one value followed by completion.
        model(200, "ok").compose(XApi.<BaseHttpResult>getApiTransformer()).test().assertValueCount(1).assertComplete();
        NetError other = mapped(model(500, "服务器繁忙"));
        assertEquals(5, other.getType());
        assertEquals("服务器繁忙", other.getMessage());
        assertEquals(401, mapped(model(401, "登录失效")).getType());
        assertEquals(402, mapped(model(402, "防沉迷")).getType());
        // An unknown host gives type 1 and a Gson failure on an HTML body gives 0, while a socket
        // timeout gets 5, the same type as a plain server 500.
        assertEquals(1, mapped(Flowable.error(new UnknownHostException("api.host"))).getType());
        assertEquals(0, mapped(Flowable.fromCallable(() -> new Gson().fromJson("<html>", BaseHttpResult.class))).getType());
        assertEquals(5, mapped(Flowable.error(new SocketTimeoutException("timeout"))).getType());
    }

    @Test
    public void listenerToastsThenLogsOutOn401AndWarnsOn402() {
        Application app = RuntimeEnvironment.getApplication();
        AwSDKManage.mApplication = app;
        MMKV.initialize(app);
        List<Integer> userResults = new ArrayList<>();
        AwSDKManage.mUserInfoListener = (user, code) -> userResults.add(code);

        Flowable.<BaseHttpResult>error(new UnknownHostException("api.host"))
                .compose(XApi.getApiTransformer()).subscribe(new BaseHttpListener<>());
        assertEquals("连接服务器异常", ShadowToast.getTextOfLatestToast());
        model(500, "余额不足").compose(XApi.getApiTransformer()).subscribe(new BaseHttpListener<>());
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // A connection failure and a 500 each end in a toast alone: the game's listener is not
        // called and no dialog opens.
        assertTrue(userResults.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // 401: logged out, the game gets (null, 1); no activity here, so no login dialog follows.
        model(401, "登录失效").compose(XApi.getApiTransformer()).subscribe(new BaseHttpListener<>());
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), userResults);

        // 402: the indulgence notice shows the server's text; no logout until it is confirmed.
        AwSDKManage.mActivity = Robolectric.setupActivity(Activity.class);
        model(402, "未成年人限时").compose(XApi.getApiTransformer()).subscribe(new BaseHttpListener<>());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("tv_msg", "id", app.getPackageName()));
        assertEquals("未成年人限时", msg.getText().toString());
        // Still one entry: the 402 notice is not confirmed, so no second logout reached the game.
        assertEquals(List.of(1), userResults);
    }
}
