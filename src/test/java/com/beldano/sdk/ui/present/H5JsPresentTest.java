/*
 * Calls the menu page's JS bridge methods directly on the H5JsPresent that FloatBallTest.openMenu
 * returns for a logged-in player, and checks each effect on the device. The effects are toasts,
 * the clipboard, the stored event queue, started activities, the WeChat bind round trip through
 * WXEntryActivity, and the switch-account logout. Many calls post their work, so the test waits
 * with host.await before reading any result. The WeChat steps must run in order: the app id comes
 * back from bindWX before the answer intent is handled.
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.floatball.FloatBallTest;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.ShowHintMsgDialog;
import com.beldano.sdk.ui.dialog.SwitchAccountDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.calsanex.snake.dash.io.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The menu page's JS bridge on the device (toast, device info, events, apps, WeChat, switch account). */
@RunWith(RobolectricTestRunner.class)
public class H5JsPresentTest {

    @Test
    public void menuBridgeCalls() throws Exception {
        SnakeDashHost host = FloatBallTest.loggedIn(new SnakeDashHost(), "tester04");
        H5JsPresent js = FloatBallTest.openMenu(host);
        Application app = RuntimeEnvironment.getApplication();

        js.toast("领取成功");
        host.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        // device info, copied to the clipboard
        js.showHintMsg();
        BaseDialog info = host.awaitDialog(ShowHintMsgDialog.class);
        host.click(host.view(info, "tv_copy"));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The copied device info holds Constants.OAID and ends with 1.8.0 followed by a newline.
        assertTrue(copied, copied.contains(Constants.OAID) && copied.endsWith("1.8.0\n"));

        // the page's event is queued for the event report
        js.reportEvent("{\"event\":\"h5.open_gift\",\"properties\":{\"gift\":\"g1\"}}");
        List<String> events = new ArrayList<>();
        // The queued batches are flattened to event names, so the page's event can be found
        // wherever it was batched.
        for (EventData d : MMKVUtils.getLocalEventList(false)) for (EventData.EventsBean e : d.events) events.add(e.event);
        assertTrue(events.toString(), events.contains("h5.open_gift"));

        js.openBrowser("https://example.com/help");
        // A condition that is already true only lets posted work run before the started activity
        // is read.
        host.await(() -> true);
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.com/help", browse.getDataString());

        js.share("weixin");
        // No package com.tencent.mm is installed yet, so sharing to weixin ends in a toast.
        host.await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // With the package installed, startApplication launches the named class.
        shadowOf(app.getPackageManager()).installPackage(wx);
        js.startApplication("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        host.await(() -> true);
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // bind WeChat: the app id comes from the server, WeChat's answer code goes back to it
        js.bindWX();
        // A non-empty WX_APP_ID shows the server's app id has arrived, which comes before WeChat's
        // answer.
        host.await(() -> !Constants.WX_APP_ID.isEmpty());
        Intent answer = new Intent(app, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "wx-code-1");
        // Starts WXEntryActivity with a successful auth answer; its code reaches /User/bindWeixin
        // as session_id.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        host.await(() -> host.server.last("/User/bindWeixin") != null && "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-code-1", host.server.last("/User/bindWeixin").params.get("session_id"));

        // switch account: confirmed, the server's session ends and the login comes back
        String token = MMKVUtils.getToken();
        // Once confirmed, the server's logout receives the old token, and the game's last entry,
        // 1:null, is a logout with no user.
        js.changeLogin();
        host.click(host.view(host.awaitDialog(SwitchAccountDialog.class), "tv_confirm"));
        host.awaitDialog(AccountFastLoginDialog.class);
        assertEquals(token, host.server.last("/User/logout").params.get("token"));
        assertEquals("1:null", FloatBallTest.game.get(FloatBallTest.game.size() - 1));
    }
}
