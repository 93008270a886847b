/*
 * Drives SDKPay for a logged-in user. Each call must open a new PayDialog. A pay button sends
 * /Pay/unifiedOrder only when the matching app is installed, and each outcome reaches the pay
 * callback as status, text and pay type. The WeChat order is followed by the query dialog, whose
 * confirm queries the order and shows a failure toast. WeChat's answers are delivered by building
 * the game's entry activities with intents carrying the WXAPIFactory extras. Installed apps are
 * added through the package-manager shadow, so the install calls decide which buttons can make
 * orders.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.ui.dialog.QueryPayIndentDialog;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.calsanex.snake.dash.io.wxapi.WXEntryActivity;
import com.calsanex.snake.dash.io.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.PlatformServer;

/** SDKPay through the pay dialog to an unpaid order, and WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final SnakeDashHost host = new SnakeDashHost();
    /**
     * Each callback result as "status no desc"; it is cleared between payments.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        host.start(MainLoginDialog.class);
        host.register("tester01", "abc12345");
    }

    /**
     * Registers a package with Robolectric's package manager so that the SDK's installed-app check
     * finds it for the rest of the test; ChannelPayIndentTest uses it too.
     */
    static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(AwSDKManage.mApplication.getPackageManager()).installPackage(info);
    }

    /**
     * A fresh order on each call, because the pay flow writes into the PayData it gets (its pay
     * order number is filled in later).
     */
    static PayData payData() {
        PayData pay = new PayData();
        pay.amount = "6.00";
        pay.amount_unit = "CNY";
        pay.goodsId = "coin01";
        pay.goodsName = "60 coins";
        pay.orderNum = "game-1";
        pay.ext = "role=1";
        pay.notify_url = "https://game.example/notify";
        pay.site_uid = "1";
        return pay;
    }

    /** SDKPay, then a pay button; returns the order request that follows as the n-th one, if any. */
    private PlatformServer.Req pay(PayData pay, String button, int n) throws Exception {
        // Runs main-thread work due within a second, so anything posted by the previous step has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog from before the call is kept, so the wait below ends only when SDKPay has
        // opened a new PayDialog rather than on one left from an earlier payment.
        BaseDialog before = SnakeDashHost.dialog(PayDialog.class);
        AwSDKManage.getInstance().SDKPay(pay, (status, no, desc) -> results.add(status + " " + no + " " + desc));
        host.await(() -> SnakeDashHost.dialog(PayDialog.class) != before);
        BaseDialog dialog = host.awaitDialog(PayDialog.class);
        assertEquals(View.VISIBLE, host.view(dialog, "bt_wx").getVisibility());
        assertEquals(View.VISIBLE, host.view(dialog, "bt_alipay").getVisibility());
        host.click(host.view(dialog, button));
        // With n = 0 the wait passes at once, and last then returns null when no order was made,
        // which the no-WeChat case relies on.
        host.await(() -> host.server.all("/Pay/unifiedOrder").size() >= n);
        return host.server.last("/Pay/unifiedOrder");
    }

    /**
     * Builds the intent a WeChat answer arrives as: the command type and error code under the
     * extra keys WXAPIFactory defines.
     */
    static Intent weChatAnswer(int command, int errCode) {
        return new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, command)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    /** One start per class: the SDK's start-up state is static. */
    @Test
    public void weChatAndAlipayOrdersStayUnpaidAndWeChatsAnswersArrive() throws Exception {
        // No WeChat on the device: the button makes no order.
        assertNull(pay(payData(), "bt_wx", 0));

        installed("com.tencent.mm");
        PayData pay = payData();
        PlatformServer.Req order = pay(pay, "bt_wx", 1);
        // WeChat orders go out with channel 431 and Alipay ones with 265; signOk means the server
        // accepted the request's signature.
        assertEquals("431", order.params.get("channel"));
        assertTrue(order.signOk);
        BaseDialog query = host.awaitDialog(QueryPayIndentDialog.class);
        // Confirming queries the order. The server still has it unpaid, so the failure toast
        // shows, and the query names the order number SDKPay wrote into pay.
        host.click(host.view(query, "tv_confirm"));
        host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(pay.getPayOrderNum());
        assertEquals(pay.getPayOrderNum(), host.server.last("/order/query").params.get("order_no"));
        // WeChat hands back the user's cancel of the payment.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals(List.of("-1 支付失败 PAY_WEIXIN"), results);

        installed("com.eg.android.AlipayGphone");
        results.clear();
        assertEquals("265", pay(payData(), "bt_alipay", 2).params.get("channel"));
        // The Alipay flow reports to the callback without a query dialog step.
        host.await(() -> !results.isEmpty());
        assertEquals(List.of("6001 支付失败 PAY_ALIPAY"), results);

        // A cancelled WeChat sign-in closes the page and binds nothing (the bind itself:
        // H5JsPresentTest).
        Intent auth = weChatAnswer(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "wx-code-1");
        // A cancelled sign-in answer leaves the entry page finishing right after setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, auth).setup().get().isFinishing());
        host.await(() -> true);
        assertNull(host.server.last("/User/bindWeixin"));
    }
}
