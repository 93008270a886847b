/*
 * Drives a logged-in player's menu through the host's server in two phases. While an indulge hint
 * is set, certification() opens IndulgeHintDialog showing the server's text. Then the session is
 * ended on the server with a direct logout request, so the next menu call, bindPhone(), gets a
 * 401: the token is cleared, the account fast-login dialog returns and the game's last recorded
 * callback is "1:null".
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.floatball.FloatBallTest;
import com.beldano.sdk.ui.dialog.AccountFastLoginDialog;
import com.beldano.sdk.ui.dialog.IndulgeHintDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/** An API answer with code 402 shows the anti-addiction hint; code 401 logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @Test
    public void indulge402ShowsHintAndLoginFail401LogsOut() throws Exception {
        SnakeDashHost host = FloatBallTest.loggedIn(new SnakeDashHost(), "tester03");
        H5JsPresent js = FloatBallTest.openMenu(host);
        host.server.setIndulgeHint("今日游戏时长已用完");
        js.certification();
        BaseDialog hint = host.awaitDialog(IndulgeHintDialog.class);
        assertEquals("今日游戏时长已用完", ((TextView) host.view(hint, "tv_msg")).getText().toString());

        // the platform ends the session; the menu's next request gets 401
        host.server.setIndulgeHint(null);
        // Logs out on the server directly, outside the SDK, so the SDK still holds a token the
        // server no longer accepts.
        new URL(host.server.url() + "/User/logout?token=" + MMKVUtils.getToken()).openStream().close();
        js.bindPhone();
        host.awaitDialog(AccountFastLoginDialog.class);
        // bindPhone's request goes to /my/info, and it is that answer which must be the 401.
        assertEquals(401, host.server.last("/my/info").code);
        assertEquals("1:null", FloatBallTest.game.get(FloatBallTest.game.size() - 1));
        assertTrue(MMKVUtils.getToken().isEmpty());
        assertNull(SnakeDashHost.dialog(IndulgeHintDialog.class));
    }
}
