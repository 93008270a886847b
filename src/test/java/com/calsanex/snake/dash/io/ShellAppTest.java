/*
 * Checks the app-level bridge calls on a freshly launched host, with UnityPlayer.messages cleared
 * first. Analytics calls are read back from the Umeng agent's MobclickAgent log tag. Leaving for
 * the home screen is followed either by a timed finish or by a resume message to Unity. The store
 * link falls back to the web, sharing goes through a chooser, and the OS version and vendor values
 * are checked. Lifecycle steps run through host.controller, and time passes through the main
 * looper's idleFor.
 */
package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Umeng analysis events, exit to home and back, store, share, OS version, vendor. */
@RunWith(RobolectricTestRunner.class)
public class ShellAppTest {
    private final SnakeDashHost host = new SnakeDashHost();

    @Before
    public void launch() throws Exception {
        UnityPlayer.messages.clear();
        host.launch();
    }

    @Test
    public void analysisLogsGameStartRateAndOtherEventsFlattened() {
        AsakaBridge.AnalysisLog("GameStart", null);
        AsakaBridge.AnalysisLog("AppRate", "{\"star\":4}");
        AsakaBridge.AnalysisLog("AppRate", "{\"star\":3}");
        AsakaBridge.AnalysisLog("ShopBuy", "{\"n\":5,\"o\":{\"a\":1}}");
        List<String> logged = new ArrayList<>();
        // Only messages starting with onEvent are kept, so other agent log lines cannot shift the
        // indexes below.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent")) logged.add(item.msg);
        }
        assertEquals(4, logged.size());
        // GameStart becomes a Level_Start object event with level -1. AppRate maps 4 stars to
        // Rate_Game_Good and 3 stars to Rate_Game_Bad.
        assertEquals("onEventObject Level_Start {level=-1}", logged.get(0));
        assertEquals("onEvent Rate_Game_Good", logged.get(1));
        assertEquals("onEvent Rate_Game_Bad", logged.get(2));
        // The flattened map's key order is not fixed, so only the prefix and each pair are
        // checked; the nested object stays as JSON text.
        assertTrue(logged.get(3), logged.get(3).startsWith("onEvent ShopBuy {"));
        assertTrue(logged.get(3), logged.get(3).contains("o={\"a\":1}"));
        assertTrue(logged.get(3), logged.get(3).contains("n=5"));
    }

    @Test
    public void gameExitGoesHomeAndFinishesIfStillStopped() throws Exception {
        AsakaBridge.AppGameExit();
        // AppGameExit starts the home-screen intent immediately, before any lifecycle change.
        Intent home = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        host.controller.pause().stop();
        // The activity is still alive 14 s after being stopped but finishing by 15 s, so the
        // finish delay is above 14 s and at most 15 s of looper time.
        idle(14_000);
        assertFalse(host.activity.isFinishing());
        idle(1_000);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void backFromHomeTellsUnityAndStaysAlive() throws Exception {
        AsakaBridge.AppGameExit();
        // Coming back after AppGameExit sends exactly one message, OnAppResumeFromHome.
        awayAndBack();
        assertEquals(Collections.singletonList("OnAppResumeFromHome"), SnakeDashHost.unityMethods());

        // A CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey" counts as a home press as well,
        // so the next return sends a second message.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        awayAndBack();
        assertEquals(2, SnakeDashHost.unityMethods().size());

        // stopped and back without a home press (e.g. screen off): nothing
        awayAndBack();
        assertEquals(2, SnakeDashHost.unityMethods().size());
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void appStarOpensTheStoreElseTheWeb() {
        ShadowActivity shadow = shadowOf(host.activity);
        AsakaBridge.AppStar();
        assertEquals("market://details?id=com.calsanex.snake.dash.io",
                shadow.getNextStartedActivity().getData().toString());

        // no store app, only a browser
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), starting an intent that nothing resolves fails. The market
        // intent now finds no handler, and only the registered browser can take the https link.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.calsanex.snake.dash.io"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        AsakaBridge.AppStar();
        assertEquals("https://play.google.com/store/apps/details?id=com.calsanex.snake.dash.io",
                shadow.getNextStartedActivity().getData().toString());
    }

    @Test
    public void shareOsVersionAndVendor() throws Exception {
        AsakaBridge.AppShare("Share", "Play Snake Dash");
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND text intent in a chooser titled with the first argument and
        // carries the second argument as the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play Snake Dash", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(35, AsakaBridge.AppOSVersion());
        assertEquals("Official", AsakaBridge.AppVendor());
        // Removing the AppVendor meta-data from the package's application info makes AppVendor
        // fall back to "GooglePlay".
        shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName())
                .applicationInfo.metaData.remove("AppVendor");
        assertEquals("GooglePlay", AsakaBridge.AppVendor());
    }

    /**
     * Stops the activity, waits 1 s of looper time, brings it back to resumed, then gives posted
     * work 400 ms to run.
     */
    private void awayAndBack() {
        host.controller.pause().stop();
        idle(1_000);
        host.controller.restart().start().resume();
        idle(400);
    }

    /**
     * Advances the main looper's clock and runs every task that comes due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
