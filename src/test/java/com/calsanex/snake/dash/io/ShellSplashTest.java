/*
 * The game's AppSplashClose removes the single view in the content area synchronously and brings
 * up the SDK's MainLoginDialog. Five more seconds on the main looper leave the content area empty.
 */
package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The game's AppSplashClose removes the splash ad and the SDK login starts. */
@RunWith(RobolectricTestRunner.class)
public class ShellSplashTest {

    @Test
    public void splashCloseRemovesTheSplashAndStartsTheLogin() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        host.launch();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // After launch the splash is the only child of the content view.
        assertEquals(1, content.getChildCount());

        AsakaBridge.AppSplashClose();
        // The splash is gone before any looper time passes, so the removal does not wait for
        // posted work.
        assertEquals(0, content.getChildCount());
        host.awaitDialog(MainLoginDialog.class);
        // the splash's own dismiss comes later and changes nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, content.getChildCount());
    }
}
