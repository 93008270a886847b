package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.calsanex.snake.dash.io.SnakeDashHost;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A config with the splash ad shown opens the splash dialog with its countdown on the skip
 * label; the version check and login wait until it is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashCountsDownAndSkipLeadsOnToLogin() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        host.server.setSplashAd("http://127.0.0.1/ad");
        host.launch();
        BaseDialog splash = host.awaitDialog(SplashDialog.class);
        TextView skip = host.view(splash, "tv_skip");
        assertEquals("跳过广告 4", skip.getText().toString());

        AsakaBridge.AppSplashClose();
        host.await(() -> "跳过广告 3".contentEquals(skip.getText()));
        assertNull(host.server.last("/game_version"));
        assertNull(SnakeDashHost.dialog(MainLoginDialog.class));

        host.click(skip);
        host.awaitDialog(MainLoginDialog.class);
        assertFalse(splash.isShowing());
        assertEquals(1, host.server.all("/game_version").size());
    }
}
