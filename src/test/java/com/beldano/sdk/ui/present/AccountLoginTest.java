/*
 * Registers an account through the dialogs, logs out and logs in again, checking at each step what
 * the game's listener received and what reached the fake server. The test wraps the listener the
 * SDK installed at launch, so every call is recorded in game and then passed on, and the SDK's own
 * handling still runs. submit fills a dialog's two fields and taps a button. rows, clickRow and
 * row read the main dialog's RecyclerView.
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.UserInfoListener;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Account register and login through the dialogs; the game hears of each login and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private final SnakeDashHost host = new SnakeDashHost();
    /** What the game's listener (AWSdk's) was called with: {bean, code}. */
    private final List<Object[]> game = new ArrayList<>();

    @Test
    public void registerLogoutAndLoginAgain() throws Exception {
        host.launch();
        // The SDK's listener is captured after launch and called from the wrapper, so recording
        // the calls does not replace it.
        UserInfoListener awSdk = AwSDKManage.mUserInfoListener;
        AwSDKManage.mUserInfoListener = (bean, code) -> {
            game.add(new Object[]{bean, code});
            awSdk.onUserInfoResult(bean, code);
        };
        // Logged before any login; after registration the test expects a /game/userdata record
        // carrying the new account as openid with eventtype entersvr.
        AsakaBridge.AnalysisLog("PlayerRole", "{\"type\":0,\"plays\":3}");
        AsakaBridge.AppSplashClose();
        BaseDialog main = host.awaitDialog(MainLoginDialog.class);
        // No device code here (no IMEI, no OAID): the visitor row is left out.
        assertEquals(Arrays.asList("账号登录", "手机号登录"), rows(main));

        clickRow(main, "账号登录");
        host.view(host.awaitDialog(AccountLoginDialog.class), "tv_register").performClick();
        BaseDialog register = host.awaitDialog(AccountRegisterDialog.class);
        // A three-letter account is refused on the device with a toast, so no register request
        // reaches the server.
        submit(register, "abc", "abc12345", "tv_register");
        assertEquals("账号长度至少4位", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.last("/Reg/v2/unified"));

        submit(register, "tester01", "abc12345", "tv_register");
        // The register brings one code-2 call and the userdata report; both arrive from the
        // network and are awaited together.
        host.await(() -> game.size() == 1 && host.server.last("/game/userdata") != null);
        assertLogin(0, "tester01");
        JSONObject role = (JSONObject) host.server.last("/game/userdata").json;
        assertEquals("tester01", role.getString("openid"));
        assertEquals("entersvr", role.getString("eventtype"));
        // The register dialog closes once the login has gone through.
        host.await(() -> SnakeDashHost.dialog(AccountRegisterDialog.class) == null);

        AwSDKManage.getInstance().SDKLogout();
        // A logout reaches the game as code 1 with a null bean.
        host.await(() -> game.size() == 2);
        assertNull(game.get(1)[0]);
        assertEquals(1, game.get(1)[1]);
        // The saved account is offered first; another login type goes back to the main list.
        host.view(host.awaitDialog(AccountFastLoginDialog.class), "tv_other_login").performClick();
        clickRow(host.awaitDialog(MainLoginDialog.class), "账号登录");
        BaseDialog login = host.awaitDialog(AccountLoginDialog.class);

        submit(login, "tester01", "wrong123", "tv_login");
        // A wrong password gets the server's error as a toast; the login dialog stays open and the
        // game hears nothing new.
        host.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertEquals(2, game.size());

        submit(login, "tester01", "abc12345", "tv_login");
        host.await(() -> game.size() == 3);
        assertLogin(2, "tester01");
        host.await(() -> !login.isShowing());
    }

    /**
     * Checks that call i was a login, with code 2, for this account.
     */
    private void assertLogin(int i, String account) {
        assertEquals(2, game.get(i)[1]);
        assertEquals(account, ((LoginResultBean.DataBean) game.get(i)[0]).account);
    }

    /** Types into the dialog's two fields and taps the button, past the SDK's fast-click guard. */
    private void submit(BaseDialog dialog, String account, String pw, String button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) host.view(dialog, "et_account")).setText(account);
        ((EditText) host.view(dialog, "et_pw")).setText(pw);
        host.view(dialog, button).performClick();
    }

    /**
     * Labels of the main dialog's laid-out rows, in order; which rows appear depends on whether
     * the device has a code.
     */
    private List<String> rows(BaseDialog main) {
        List<String> labels = new ArrayList<>();
        ViewGroup list = host.view(main, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) labels.add(row(list.getChildAt(i)).getText().toString());
        return labels;
    }

    /**
     * Taps each row whose label matches exactly; an unknown label taps nothing.
     */
    private void clickRow(BaseDialog main, String label) {
        ViewGroup list = host.view(main, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row(list.getChildAt(i)).getText().toString().equals(label)) row(list.getChildAt(i)).performClick();
        }
    }

    /**
     * The id of bt_login_type is looked up by name against the host activity.
     */
    private TextView row(View item) {
        return item.findViewById(com.beldano.sdk.util.ResourceUtil.getId(host.activity, "bt_login_type"));
    }
}
