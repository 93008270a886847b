/*
 * Builds MainActivity under MainApp, checks which SDK was chosen and that the activity stays open,
 * then drives the game-facing bridge. The ad calls must end in a failure toast with nothing sent
 * to Unity, and the analytics events must come out as the expected log lines under the ad class's
 * tag.
 */
package com.pelredex.wormsdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.sdk_shareit_topon.AdvertTopOn;
import com.zenbevio.app_module_core.AsakaBridge;
import com.zenbevio.app_module_core.BaseGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The older channel shell starts and answers the game's ad and analytics calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class WormsDashStartTest {

    @Test
    public void startsAndAnswersAdCalls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(BaseGameApp.instance().sdk instanceof XiaoMiSdk);
        assertFalse(activity.isFinishing());

        AsakaBridge.AdvertBannerShow();
        assertFalse(AsakaBridge.AdvertInterstitialIsReady("Over"));
        AsakaBridge.AdvertRewardShow("Shop", "Coin");
        // Runs the tasks posted to the main looper, so a toast raised from a posted callback is in
        // place before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        // The reward show that failed must have sent the game no Unity message.
        assertTrue(UnityPlayer.messages.isEmpty());

        AsakaBridge.AnalysisLog("GameStart", null);
        AsakaBridge.AnalysisLog("AppRate", "{\"star\":5}");
        assertTrue(logged("AdvertBannerShow"));
        assertTrue(logged("FirebaseLog Level_Start"));
        assertTrue(logged("FirebaseLog Rate_Game_Good"));
        System.out.println("Worms Dash resumed: " + activity.getClass().getName());
    }

    /**
     * Matches the whole message exactly, across every entry ShadowLog holds for that tag in this
     * test.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdvertTopOn.TAG)) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }
}
