package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A later start whose saved token the platform no longer knows: the refresh fails and the login
 * dialog (saved accounts) opens. The saved list keeps the five latest accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshFailTest {

    @Test
    public void unknownTokenLeadsToLoginDialog() throws Exception {
        // An earlier run saved six logins; the last one is still logged in.
        for (int i = 1; i <= 6; i++) {
            LoginResultBean.DataBean user = new LoginResultBean.DataBean();
            user.account = user.show_account = "old0" + i;
            user.token = "stale0" + i;
            MMKVUtils.saveUserInfo(user, 0);
        }
        assertEquals(Arrays.asList("old06", "old05", "old04", "old03", "old02"), saved());
        // Saving a kept account again moves it to the front and drops nothing.
        MMKVUtils.saveUserInfo(MMKVUtils.getUserInfo("old03"), 0);
        assertEquals(Arrays.asList("old03", "old06", "old05", "old04", "old02"), saved());

        SnakeDashHost host = new SnakeDashHost();
        host.launch();
        List<Integer> codes = new ArrayList<>();
        AwSDKManage.mUserInfoListener = (bean, code) -> codes.add(code);
        BaseDialog fast = host.awaitDialog(AccountFastLoginDialog.class);
        assertEquals("stale03", host.server.last("/User/refresh").params.get("token"));
        assertEquals(401, host.server.last("/User/refresh").code);
        assertEquals("", MMKVUtils.getToken());
        assertEquals("old03", ((TextView) host.view(fast, "tv_account")).getText().toString());
        host.view(fast, "iv_next").performClick();
        assertEquals(5, ((ViewGroup) host.view(fast, "recyclerView")).getChildCount());
        assertNull(SnakeDashHost.dialog(AlreadyLoginHintDialog.class));
        assertEquals(new ArrayList<Integer>(), codes);
    }

    private static List<String> saved() {
        List<String> accounts = new ArrayList<>();
        for (LoginResultBean.DataBean d : MMKVUtils.getUserInfoList()) accounts.add(d.account);
        return accounts;
    }
}
