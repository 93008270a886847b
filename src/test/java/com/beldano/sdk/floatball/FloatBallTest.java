package com.beldano.sdk.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlterPWDialog;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BindPhoneDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.SetAccountAliasDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** The float ball after login, its web menu, and the menu's account dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /** What the game's login callback got, as "code:account". */
    public static final List<String> game = new CopyOnWriteArrayList<>();

    /** Starts the app, registers the account through the login dialogs and waits for the float ball. */
    public static SnakeDashHost loggedIn(SnakeDashHost host, String account) throws Exception {
        host.start(MainLoginDialog.class);
        UserInfoListener shell = AwSDKManage.mUserInfoListener;
        AwSDKManage.mUserInfoListener = (bean, code) -> {
            game.add(code + ":" + (bean == null ? null : bean.account));
            shell.onUserInfoResult(bean, code);
        };
        host.register(account, "abc12345");
        host.await(() -> ball() != null && ball().getVisibility() == View.VISIBLE);
        return host;
    }

    /** The float ball's view in the SDK's layer over the game. */
    public static ImageView ball() {
        for (int i = 0; AwSDKManage.parentLayout != null && i < AwSDKManage.parentLayout.getChildCount(); i++) {
            View v = AwSDKManage.parentLayout.getChildAt(i);
            if (v instanceof ImageView) return (ImageView) v;
        }
        return null;
    }

    /** Taps the ball as a finger would and returns the JS bridge the menu page gets. */
    public static H5JsPresent openMenu(SnakeDashHost host) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.await(() -> FloatBallHelper.get().webDialog != null && FloatBallHelper.get().webDialog.isShowing());
        return (H5JsPresent) shadowOf(page()).getJavascriptInterface("awsdk");
    }

    /** The system WebView inside the menu's tbs WebView. */
    public static android.webkit.WebView page() {
        return (android.webkit.WebView) FloatBallHelper.get().webView.getView();
    }

    @Test
    public void menuOpensOnTheTokenAndRunsTheAccountDialogs() throws Exception {
        SnakeDashHost host = loggedIn(new SnakeDashHost(), "tester01");
        FloatBallHelper fb = FloatBallHelper.get();
        H5JsPresent js = openMenu(host);
        assertNotNull(js);
        assertEquals(host.server.url() + "/menu?token=" + MMKVUtils.getToken() + "&gravity=left",
                shadowOf(page()).getLastLoadedUrl());
        assertEquals(View.GONE, ball().getVisibility());
        host.click(host.view(fb.webDialog, "float_layout"));
        assertFalse(fb.webDialog.isShowing());
        assertEquals(View.VISIBLE, ball().getVisibility());

        // set alias: the server keeps it and the stored name follows
        js.setAccountAlias();
        BaseDialog alias = host.awaitDialog(SetAccountAliasDialog.class);
        ((EditText) host.view(alias, "et_account_alias")).setText("Snake King");
        host.click(host.view(alias, "tv_alter"));
        host.await(() -> SnakeDashHost.dialog(SetAccountAliasDialog.class) == null);
        assertEquals("Snake King", host.server.last("/User/setAlias").params.get("alias"));
        assertEquals("Snake King", MMKVUtils.getUserInfo().show_account);

        // real name: not certified yet, so the dialog opens and sends name and ID card
        js.certification();
        BaseDialog auth = host.awaitDialog(AuthNameDialog.class);
        ((EditText) host.view(auth, "et_name")).setText("张三");
        ((EditText) host.view(auth, "et_idcard")).setText("11010519491231002X");
        host.click(host.view(auth, "tv_certification"));
        host.await(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11010519491231002X", host.server.last("/Name/auth").params.get("idcard"));
        js.certification();
        host.await(() -> "已实名认证".equals(ShadowToast.getTextOfLatestToast()));

        // bind phone with the SMS code the server sent
        js.bindPhone();
        BaseDialog bind = host.awaitDialog(BindPhoneDialog.class);
        ((EditText) host.view(bind, "et_phone")).setText("13800138000");
        host.click(host.view(bind, "tv_send"));
        host.await(() -> host.server.captchaFor("13800138000") != null);
        ((EditText) host.view(bind, "et_verify")).setText(host.server.captchaFor("13800138000"));
        host.click(host.view(bind, "tv_bind"));
        host.await(() -> SnakeDashHost.dialog(BindPhoneDialog.class) == null);
        assertEquals(200, host.server.last("/User/bindPhone").code);
        assertEquals(1, MMKVUtils.getUserInfo().is_bind_mobile);

        // change password: the server takes the new one and hands out a new token
        String oldToken = MMKVUtils.getToken();
        js.changePassword();
        BaseDialog pw = host.awaitDialog(AlterPWDialog.class);
        ((EditText) host.view(pw, "et_old_pw")).setText("abc12345");
        ((EditText) host.view(pw, "et_new_pw")).setText("xyz67890");
        ((EditText) host.view(pw, "et_again_pw")).setText("xyz67890");
        host.click(host.view(pw, "tv_alter"));
        host.await(() -> SnakeDashHost.dialog(AlterPWDialog.class) == null);
        assertEquals(MD5Util.md5Encode("xyz67890"), host.server.last("/User/editPwd").params.get("new_pwd"));
        assertNotEquals(oldToken, MMKVUtils.getToken());

        // the page reports the session lost: logged out, ball gone, the game told, login asked again
        js.loginFailure();
        host.awaitDialog(AccountFastLoginDialog.class);
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertEquals("1:null", game.get(game.size() - 1));
        assertEquals(View.GONE, ball().getVisibility());
        assertTrue(MMKVUtils.getToken().isEmpty());
    }
}
