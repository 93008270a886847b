/*
 * Checks a "tencent" channel build end to end. Registering a user must write the GDT and
 * ActionUtils reports, which are read back from the log under those tags. An Alipay order left
 * unpaid is saved locally, and each later resume queries the server once until the fourth failed
 * query removes it. The test ends by showing that a further resume sends no query.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.ui.dialog.PayDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel reports and the pending order, on a "tencent" channel build (the manifest
 * says "0"; the channel type is set as ChannelManage reads it at its first use).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayIndentTest {
    private final SnakeDashHost host = new SnakeDashHost();

    /**
     * Collects the messages logged under one tag in the order they were written, so whole
     * sequences can be compared or searched.
     */
    private static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) list.add(item.msg);
        return list;
    }

    @Test
    public void channelGetsTheReportsAndAPendingOrderIsQueriedFourTimes() throws Exception {
        ChannelManage.awSdkChannelType = "tencent";
        host.start(MainLoginDialog.class);
        host.register("tester02", "abc12345");
        // The reports are written asynchronously, so the test waits for START_APP. The first
        // GDTAction line must be the init call, so init comes before every other report.
        host.await(() -> logs("GDTAction").contains("logAction START_APP"));
        assertTrue(logs("GDTAction").get(0).startsWith("init "));
        assertTrue(logs("GDTAction").contains("setUserUniqueId tester02"));
        // assertEquals on lists also checks order: the login report comes before the register one,
        // each with LOGIN_USER and ok=true.
        assertEquals(List.of("onLogin type=LOGIN_USER ok=true", "onRegister type=LOGIN_USER ok=true"), logs("ActionUtils"));

        // An Alipay order is kept locally until it is known to be paid.
        PayTest.installed("com.eg.android.AlipayGphone");
        List<Integer> results = new ArrayList<>();
        // Runs main-thread tasks due within one second, so delayed start-up work has finished
        // before the pay call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AwSDKManage.getInstance().SDKPay(PayTest.payData(), (status, no, desc) -> results.add(status));
        host.click(host.view(host.awaitDialog(PayDialog.class), "bt_alipay"));
        // A callback result means the Alipay flow has ended; only then must the order be in
        // storage with a query count of 0.
        host.await(() -> !results.isEmpty());
        PayData saved = MMKVUtils.getPayIndent();
        assertEquals("alipay", saved.getPayType());
        assertEquals(0, saved.getQueryNum());

        // Each resume queries it again (unpaid); the fourth failure drops it.
        for (int i = 1; i <= 4; i++) {
            int n = i;
            // Each pause and resume pass must lead to exactly one more /order/query, so pass n
            // waits for n queries.
            host.controller.pause().resume();
            host.await(() -> host.server.all("/order/query").size() == n);
            // After passes 1 to 3 the stored count equals n. On pass 4 the order is removed
            // instead, so getPayIndent returns null.
            host.await(() -> n == 4 ? MMKVUtils.getPayIndent() == null : MMKVUtils.getPayIndent().getQueryNum() == n);
            assertEquals(saved.getPayOrderNum(), host.server.last("/order/query").params.get("order_no"));
        }
        // With nothing stored, a fifth resume sends no query: after two seconds of main-looper
        // time the total is still four.
        host.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, host.server.all("/order/query").size());
    }
}
