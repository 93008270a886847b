/*
 * Seeds three saved accounts by registering them through LoginRegisterPresent while an optional
 * update dialog is up, then checks what the SDK does with them. Cancelling the update leads to the
 * already-logged-in hint and a token refresh for the latest account. After a logout, the
 * fast-login dialog lists the saved accounts, lets one be deleted and another chosen. The listener
 * keeps each login's account, and saved reads the stored list from MMKVUtils to check its order.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On a later start: an optional update cancelled, the saved token refreshed ("already
 * logged in"), then after a logout the saved-account quick login with select and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountLoginTest {
    private final SnakeDashHost host = new SnakeDashHost();
    private final List<String> logins = new ArrayList<>();

    @Test
    public void updateCancelledThenSavedAccounts() throws Exception {
        // A last argument of 1 gives an update that tv_cancel can dismiss, unlike
        // ConfigVersionTest's 2.
        host.server.setNewVersion(6, "2.0.0", 1);
        host.launch();
        AwSDKManage.mUserInfoListener = (bean, code) -> {
            if (code == 2) logins.add(bean.account);
        };
        BaseDialog update = host.awaitDialog(VersionUpdateDialog.class);
        assertEquals(View.VISIBLE, host.view(update, "tv_cancel").getVisibility());
        // What an earlier run left: three accounts registered as AccountRegisterDialog does it.
        for (int i = 1; i <= 3; i++) {
            // Each pass idles a second and then waits until the listener has seen i logins, so the
            // registrations run one at a time: acct01, acct02, acct03.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            new LoginRegisterPresent(host.activity).register("acct0" + i, MD5Util.md5Encode("abc12345"), null, null, "LOGIN_USER");
            int n = i;
            host.await(() -> logins.size() == n);
        }
        // The token of the last registration, acct03, which the refresh after the update must
        // send.
        String token = MMKVUtils.getToken();

        // Optional update cancelled: login goes on, the saved token is refreshed.
        host.view(update, "tv_cancel").performClick();
        BaseDialog hint = host.awaitDialog(AlreadyLoginHintDialog.class);
        assertFalse(update.isShowing());
        // The hint names acct03, the last account saved, and its refresh is reported to the game
        // as the fourth login.
        assertEquals("acct03", ((TextView) host.view(hint, "tv_account")).getText().toString());
        host.await(() -> logins.size() == 4);
        assertEquals("acct03", logins.get(3));
        assertEquals(token, host.server.last("/User/refresh").params.get("token"));
        // Two idle seconds close the hint without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(hint.isShowing());

        AwSDKManage.getInstance().SDKLogout();
        BaseDialog fast = host.awaitDialog(AccountFastLoginDialog.class);
        TextView account = host.view(fast, "tv_account");
        // The fast-login dialog opens on the most recent account; iv_next unfolds the list of all
        // three.
        assertEquals("acct03", account.getText().toString());
        host.view(fast, "iv_next").performClick();
        ViewGroup list = host.view(fast, "recyclerView");
        assertEquals(3, list.getChildCount());
        // Deleting acct02 removes it from both the stored list and the RecyclerView, and the rest
        // keep their order, newest first.
        row(list, "acct02", "iv_delete").performClick();
        assertEquals(Arrays.asList("acct03", "acct01"), saved());
        assertEquals(2, list.getChildCount());
        // Tapping a row selects that account and folds the list away.
        row(list, "acct01", null).performClick();
        assertEquals("acct01", account.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.view(fast, "tv_login").performClick();
        host.await(() -> logins.size() == 5 && !fast.isShowing());
        assertEquals("acct01", logins.get(4));
        // Logging in as acct01 moves it to the front of the stored list.
        assertEquals(Arrays.asList("acct01", "acct03"), saved());
    }

    /**
     * Account names in the order MMKVUtils stores them.
     */
    private static List<String> saved() {
        List<String> accounts = new ArrayList<>();
        for (LoginResultBean.DataBean d : MMKVUtils.getUserInfoList()) accounts.add(d.account);
        return accounts;
    }

    /** The row showing this account, or its view of the given id. */
    private View row(ViewGroup list, String account, String id) {
        // Matches rows by their tv_account text; with id null it returns the row, otherwise the
        // row's child with that id, and it fails the test when no row shows the account.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView name = item.findViewById(com.beldano.sdk.util.ResourceUtil.getId(host.activity, "tv_account"));
            if (name.getText().toString().equals(account)) {
                return id == null ? item : item.findViewById(com.beldano.sdk.util.ResourceUtil.getId(host.activity, id));
            }
        }
        throw new AssertionError("no row " + account);
    }
}
