/*
 * Calls the game's ad entry points on AsakaBridge against a freshly launched host. Each test
 * checks three things: what appears in the window, which methods reach Unity, and what the server
 * records under /Ad/report. UnityPlayer.messages is cleared before each launch, so unityMethods()
 * lists only the current test's messages. ATRewardVideoAd.closeEarly is static, so it is reset
 * after each test to keep it from leaking into the next one.
 */
package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.server.PlatformServer;

/** Banner, interstitial and rewarded video from AsakaBridge. Each test launches afresh. */
@RunWith(RobolectricTestRunner.class)
public class ShellAdvertTest {
    private final SnakeDashHost host = new SnakeDashHost();

    @Before
    public void launch() throws Exception {
        UnityPlayer.messages.clear();
        host.launch();
    }

    @After
    public void watchToTheEnd() {
        ATRewardVideoAd.closeEarly = false;
    }

    @Test
    public void bannerShowsHidesAndIsHiddenOnceNoAdIsBought() throws Exception {
        AsakaBridge.AdvertBannerShow();
        // The banner is attached asynchronously, so the test waits until an ATBannerView appears
        // anywhere in the window.
        host.await(() -> banner() != null);
        AsakaBridge.AdvertBannerHide();
        host.await(() -> banner() == null);

        AsakaBridge.AdvertBannerShow();
        host.await(() -> banner() != null);
        // A successful purchase of product "noad" removes the banner at once, with no looper time
        // in between.
        host.activity.OnPaySuccess("{\"productId\":\"noad\",\"orderId\":\"o1\"}");
        assertNull(banner());
    }

    @Test
    public void interstitialWhenReadyShowsAndTellsUnity() throws Exception {
        host.await(() -> AsakaBridge.AdvertInterstitialIsReady("Over"));
        AsakaBridge.AdvertInterstitialShow("Over");
        host.await(() -> SnakeDashHost.unityMethods().contains("OnAdvertInterstitialOk"));
    }

    @Test
    public void rewardBeforeLoadHasNoFillThenRewardsAndReports() throws Exception {
        // Right after launch no reward video has loaded yet, so the call answers NoFill
        // synchronously.
        AsakaBridge.AdvertRewardShow("Shop", "Coin");
        assertEquals(Collections.singletonList("OnAdvertRewardNoFill"), SnakeDashHost.unityMethods());

        host.await(() -> true);
        assertTrue(AsakaBridge.AdvertRewardIsReady("Shop", "Coin"));
        AsakaBridge.AdvertRewardShow("ExitDlg", "Exit");
        host.await(() -> true);
        AsakaBridge.AdvertRewardShow("Shop", "Coin");
        host.await(() -> host.server.last("/Ad/report") != null);
        assertEquals(Arrays.asList("OnAdvertRewardNoFill", "OnAdvertRewardOk"), SnakeDashHost.unityMethods());
        assertEquals(1, host.server.all("/Ad/report").size());
        PlatformServer.Req report = host.server.last("/Ad/report");
        assertEquals("1", report.params.get("status"));
        // ad_place joins placement and item with no separator: "Shop" + "Coin" gives "ShopCoin".
        assertEquals("ShopCoin", report.params.get("ad_place"));
        assertEquals("TOPON", report.params.get("ad_platform"));
    }

    @Test
    public void rewardClosedWithoutRewardTellsUnityAndReportsStatus0() throws Exception {
        // A video the player closes early: the ad SDK calls PlayStart and Closed, never onReward.
        ATRewardVideoAd.closeEarly = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first load, 4.5 s after start
        AsakaBridge.AdvertRewardShow("OverDlg", "Exit");
        host.await(() -> true);
        AsakaBridge.AdvertRewardShow("Shop", "Coin");
        host.await(() -> host.server.last("/Ad/report") != null);
        // A video closed before its reward sends OnAdvertRewardClose instead of Ok and reports
        // status 0 instead of 1, still only once.
        assertEquals(Collections.singletonList("OnAdvertRewardClose"), SnakeDashHost.unityMethods());
        assertEquals("0", host.server.last("/Ad/report").params.get("status"));
        assertEquals(1, host.server.all("/Ad/report").size());
    }

    /**
     * The search starts at the decor view, so a banner anywhere in the window is found; null means
     * none is attached.
     */
    private ATBannerView banner() {
        return find((ViewGroup) host.activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ATBannerView met and null for a tree without one.
     */
    private static ATBannerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ATBannerView) return (ATBannerView) child;
            if (child instanceof ViewGroup) {
                ATBannerView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
