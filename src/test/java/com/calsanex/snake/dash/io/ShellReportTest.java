/*
 * Follows the role reports posted to /game/userdata across a login. A type 0 PlayerRole sent
 * before login posts nothing. After registering as tester01, the entersvr report carries that
 * role's level 7. A later GameOver posts a levelup whose level is its plays count and also logs a
 * Level_Success Umeng event. A PlayerRole of type 1 posts a levelup right away with its own level.
 */
package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.server.PlatformServer;

/** The reports: PlayerRole type 0 is kept for the login report, GameOver and other types report a level-up. */
@RunWith(RobolectricTestRunner.class)
public class ShellReportTest {

    @Test
    public void roleIsReportedOnLoginAndLevelUpsAfter() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        BaseDialog main = host.start(MainLoginDialog.class);
        AsakaBridge.AnalysisLog("PlayerRole", "{\"type\":0,\"level\":7,\"plays\":2,\"nick\":\"Snake\"}");
        // Before login nothing is sent; the type 0 role waits for the login report.
        assertTrue(host.server.all("/game/userdata").isEmpty());

        ViewGroup rows = host.view(main, "recyclerView");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The account-login row is found by its text rather than by its position in the list.
            if (row instanceof Button && "账号登录".contentEquals(((Button) row).getText())) row.performClick();
        }
        host.view(host.awaitDialog(AccountLoginDialog.class), "tv_register").performClick();
        BaseDialog register = host.awaitDialog(AccountRegisterDialog.class);
        ((EditText) host.view(register, "et_account")).setText("tester01");
        ((EditText) host.view(register, "et_pw")).setText("abc12345");
        host.view(register, "tv_register").performClick();

        host.await(() -> host.server.all("/game/userdata").size() == 1);
        Map<?, ?> login = (Map<?, ?>) host.server.last("/game/userdata").json;
        assertEquals("entersvr", login.get("eventtype"));
        // roleid is the registered account name, and the level arrives as the string "7", not a
        // number.
        assertEquals("tester01", login.get("roleid"));
        assertEquals("7", login.get("level"));

        AsakaBridge.AnalysisLog("GameOver", "{\"time\":30,\"plays\":3}");
        host.await(() -> host.server.all("/game/userdata").size() == 2);
        Map<?, ?> gameOver = (Map<?, ?>) host.server.last("/game/userdata").json;
        assertEquals("levelup", gameOver.get("eventtype"));
        // The GameOver level comes from its plays (3), not from the earlier role level of 7.
        assertEquals("3", gameOver.get("level"));
        List<ShadowLog.LogItem> umeng = ShadowLog.getLogsForTag("MobclickAgent");
        assertTrue(umeng.get(umeng.size() - 1).msg.startsWith("onEventObject Level_Success"));

        AsakaBridge.AnalysisLog("PlayerRole", "{\"type\":1,\"level\":9,\"plays\":4}");
        host.await(() -> host.server.all("/game/userdata").size() == 3);
        PlatformServer.Req levelUp = host.server.last("/game/userdata");
        assertEquals("levelup", ((Map<?, ?>) levelUp.json).get("eventtype"));
        // The type 1 role is reported as soon as it is logged, with its level 9.
        assertEquals("9", ((Map<?, ?>) levelUp.json).get("level"));
    }
}
