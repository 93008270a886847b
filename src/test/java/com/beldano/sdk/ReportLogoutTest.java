/*
 * Starts the game, closes the splash through the bridge and registers a user. It then checks the
 * posts to /api/v1/event: which events went out, that they were signed, and what their bodies
 * carry. Round and custom events are flushed by HttpClient.startReport. The online-time event goes
 * out on its own timer in real time, after which the report-finished callback must have run once.
 * SDKLogout must send the stored token to /User/logout and clear it locally.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.PlatformServer;

/**
 * The event reports reach the collect endpoint signed; getChannelId; SDKLogout ends the
 * server session. (Role report on login: AccountLoginTest; ad report: ShellAdvertTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReportLogoutTest {
    private final SnakeDashHost host = new SnakeDashHost();
    private final AwSDKManage sdk = AwSDKManage.getInstance();

    /** The signed event post that carried this event, or null. */
    private PlatformServer.Req post(String event) {
        for (PlatformServer.Req r : host.server.all("/api/v1/event")) {
            if (r.signOk && r.body.contains("\"event\":\"" + event + "\"")) return r;
        }
        return null;
    }

    private boolean posted(String event) {
        return post(event) != null;
    }

    @Test
    public void eventsReachTheCollectEndpointAndLogoutEndsTheSession() throws Exception {
        host.launch();
        // A one-element array lets the lambda count calls; the count must be 1 once the
        // online-time post has gone out.
        int[] finished = new int[1];
        sdk.setReportFinishCallBack(() -> finished[0]++);
        AsakaBridge.AppSplashClose();
        host.register("tester03", "abc12345");
        host.await(() -> posted("sys.register"));
        for (String e : new String[]{"sys.activate", "sys.startup", "sys.login"}) assertTrue(e, posted(e));
        assertTrue(post("sys.register").headers.containsKey("sign"));
        assertTrue(post("sys.register").body.contains("\"app_ver\":\"1.0.5&1.8.0\""));

        Map<String, Object> props = new HashMap<>();
        props.put("mode", "classic");
        sdk.gameRoundReport(3, props);
        sdk.gameCustomReport("shop_open", new HashMap<>());
        // Sends the queued events now instead of waiting for the timer.
        HttpClient.startReport();
        host.await(() -> posted("sys.game") && posted("shop_open"));
        assertTrue(post("sys.game").body.contains("\"play_time\":3"));

        assertEquals("0", sdk.getChannelId("bdz83pnzenvqjr7l"));
        assertEquals("sdkaw", sdk.getChannelId("other"));
        assertFalse(sdk.isEmulator(host.activity));

        // Online time goes out with the 15 s report (real time).
        for (int i = 0; i < 25 && !posted("sys.onlinetime"); i++) Thread.sleep(1000);
        assertTrue(posted("sys.onlinetime"));
        assertEquals(1, finished[0]);

        // The game's callback and the login dialog on logout: AccountLoginTest.
        String token = MMKVUtils.getToken();
        sdk.SDKLogout();
        host.await(() -> host.server.last("/User/logout") != null);
        assertEquals(token, host.server.last("/User/logout").params.get("token"));
        assertTrue(MMKVUtils.getToken().isEmpty());
    }
}
