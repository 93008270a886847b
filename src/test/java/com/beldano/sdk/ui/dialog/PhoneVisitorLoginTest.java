/*
 * Takes a fresh install through two login paths on the main login dialog: a phone number with an
 * SMS code, then, after a logout, a visitor login. The fake server's captchaFor returns the code
 * the SDK asked it to send. The listener set on AwSDKManage keeps each code-2 result in logins, so
 * the test can count logins and read their accounts. rows, clickRow and row read the main dialog's
 * RecyclerView by each item's bt_login_type label.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Phone login with an SMS code, and visitor login with its generated-password dialog. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVisitorLoginTest {
    /**
     * JUnit makes a new instance for each test method, so host and logins start fresh every time.
     */
    private final SnakeDashHost host = new SnakeDashHost();
    private final List<LoginResultBean.DataBean> logins = new ArrayList<>();

    @Test
    public void phoneThenVisitor() throws Exception {
        // A device with an IMEI, so the visitor row is offered.
        Context app = RuntimeEnvironment.getApplication();
        // With an IMEI on slot 0 the device has a code, and the main dialog offers the visitor row
        // as a third choice; AccountLoginTest, without one, sees only two rows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000000000017");
        host.launch();
        // In these tests code 2 comes with each login and code 1 with a logout; only logins are
        // kept.
        AwSDKManage.mUserInfoListener = (bean, code) -> {
            if (code == 2) logins.add(bean);
        };
        AsakaBridge.AppSplashClose();
        BaseDialog main = host.awaitDialog(MainLoginDialog.class);
        assertEquals(Arrays.asList("账号登录", "手机号登录", "快速游戏"), rows(main));

        // A config without service contacts: the service dialog's number does nothing when tapped.
        Constants.KEFU_BEAN = null;
        host.click(host.view(main, "tv_service"));
        BaseDialog service = host.awaitDialog(ServiceDialog.class);
        host.click(host.view(service, "tv_qq_number"));
        assertTrue(service.isShowing());
        host.click(host.view(service, "iv_back"));

        clickRow(main, "手机号登录");
        BaseDialog phone = host.awaitDialog(PhoneLoginDialog.class);
        TextView send = host.view(phone, "tv_send");
        ((EditText) host.view(phone, "et_phone")).setText("13800138000");
        send.performClick();
        // Waits until the server has recorded a code for this number and the send button has
        // disabled itself for its countdown.
        host.await(() -> host.server.captchaFor("13800138000") != null && !send.isEnabled());
        assertEquals("重新发送(59)", send.getText().toString());
        // The countdown reads 59 right after sending; sixty idle seconds on the main looper run it
        // out, re-enabling the button and restoring its plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("发送", send.getText().toString());
        ((EditText) host.view(phone, "et_verify")).setText(host.server.captchaFor("13800138000"));
        // The code typed is the one the fake server recorded, so the login succeeds and the server
        // sees login_type LOGIN_PHONE.
        host.view(phone, "tv_login").performClick();
        host.await(() -> logins.size() == 1 && !phone.isShowing());
        assertEquals("13800138000", logins.get(0).account);
        assertEquals("LOGIN_PHONE", host.server.last("/Login/v2/unified").params.get("login_type"));

        AwSDKManage.getInstance().SDKLogout();
        // After logout the saved-account dialog comes first; tv_other_login leads back to the main
        // list, and the idle second keeps the next tap clear of the fast-click guard.
        host.view(host.awaitDialog(AccountFastLoginDialog.class), "tv_other_login").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickRow(host.awaitDialog(MainLoginDialog.class), "快速游戏");
        BaseDialog done = host.awaitDialog(FastLoginSuccessDialog.class);
        // The visitor's account and hashed password are read from stored user info once
        // registration has answered.
        LoginResultBean.DataBean visitor = MMKVUtils.getUserInfo();
        assertEquals("LOGIN_VISITOR", host.server.last("/Reg/v2/unified").params.get("login_type"));
        assertEquals(visitor.account, ((TextView) host.view(done, "tv_account")).getText().toString());
        // The server keeps md5 of the password it made; the dialog shows that password in plain.
        String shown = ((TextView) host.view(done, "tv_pw")).getText().toString();
        assertEquals(visitor.pwd, MD5Util.md5Encode(shown));
        // The visitor login is the second code-2 result, after the phone login at index 0.
        assertEquals(visitor.account, logins.get(1).account);
        // It counts down from 3 and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(done.isShowing());
    }

    /**
     * Labels of the RecyclerView items laid out as children, in layout order.
     */
    private List<String> rows(BaseDialog main) {
        List<String> labels = new ArrayList<>();
        ViewGroup list = host.view(main, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) labels.add(row(list, i).getText().toString());
        return labels;
    }

    /**
     * Taps each item whose label matches exactly; a label not in the list taps nothing and fails
     * nothing here.
     */
    private void clickRow(BaseDialog main, String label) {
        ViewGroup list = host.view(main, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row(list, i).getText().toString().equals(label)) row(list, i).performClick();
        }
    }

    /**
     * The id of bt_login_type is looked up by name through ResourceUtil against the host activity.
     */
    private TextView row(ViewGroup list, int i) {
        return list.getChildAt(i).findViewById(ResourceUtil.getId(host.activity, "bt_login_type"));
    }
}
