package com.pelredex.wormsdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.app_module_core.AsakaBridge;
import com.zenbevio.app_module_core.BaseGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the older channel shell starts and answers the game's ad calls. */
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());
        System.out.println("Worms Dash resumed: " + activity.getClass().getName());
    }
}
