package com.beldano.sdk.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The roll-message marquee, the show-effects poll with its notice sound, the anti-addiction heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class RollMsgTest {

    @Test
    public void noticeWithSoundThenMarqueeRollsAgainFromTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataSource paySound = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/" + app.getResources().getIdentifier("aw_pay_hint", "raw", app.getPackageName())));
        ShadowMediaPlayer.addMediaInfo(paySound, new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SnakeDashHost host = new SnakeDashHost();
        host.server.addRollMsg("13****00", "8.8", "EXCHANGE");
        host.server.setShowEffects(true, "charge", "玩家A充值成功！");
        FloatBallTest.loggedIn(host, "tester02");

        // the poll's notice stands in the marquee and plays the charge sound; the ball glitters
        TextSwitcher marquee = AwSDKManage.parentLayout.findViewById(ResourceUtil.getId(app, "tv_msg"));
        View bar = (View) marquee.getParent();
        host.await(() -> text(marquee).contains("玩家A充值成功！") && !players.isEmpty());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(paySound, shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertTrue(MMKVUtils.isShowFloatEffects());

        // the heartbeat reports the session while the game is in front
        host.await(() -> host.server.last("/Indulge/report") != null);
        assertEquals(MMKVUtils.getToken(), host.server.last("/Indulge/report").params.get("token"));

        // closed by the user, the marquee comes back when the menu page asks for roll messages
        host.click(bar.findViewById(ResourceUtil.getId(app, "iv_close")));
        assertEquals(View.GONE, bar.getVisibility());
        FloatBallTest.openMenu(host).queryRollMsg();
        host.await(() -> text(marquee).contains("13****00兑换了8.8元的红包"));
        assertEquals("1", host.server.last("/Broadcast/info").params.get("self"));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The game's activity is recreated: the old marquee stops rolling once a tick finds its
        // activity gone, and the next login brings the ball, the marquee and the menu up anew.
        host.controller.recreate();
        host.activity = host.controller.get();
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idle();
        AwSDKManage.getInstance().SDKLogout();
        host.click(host.view(host.awaitDialog(AccountFastLoginDialog.class), "tv_login"));
        host.await(() -> FloatBallTest.ball() != null && FloatBallTest.ball().getVisibility() == View.VISIBLE);
        TextSwitcher marquee2 = AwSDKManage.parentLayout.findViewById(ResourceUtil.getId(app, "tv_msg"));
        host.await(() -> text(marquee2).contains("13****00兑换了8.8元的红包"));
        FloatBallTest.openMenu(host);
        assertFalse(shadowOf(FloatBallTest.page()).wasDestroyCalled());
    }

    /** The marquee's texts (under Robolectric TextSwitcher.setText keeps writing to its second child). */
    private static String text(TextSwitcher marquee) {
        return ((TextView) marquee.getChildAt(0)).getText() + "|" + ((TextView) marquee.getChildAt(1)).getText();
    }
}
