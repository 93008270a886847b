/*
 * Runs one activity through pause, resume and focus with the login dialog up, then registers a
 * user and waits for the float ball. It raises a crash through the default uncaught-exception
 * handler and checks two things. The crash must be stored as the newest event of that user, and it
 * must also reach the handler that was installed before start. It then destroys the activity with
 * the float-ball menu open and checks the ball and the application-wide NetworkReceiver
 * afterwards.
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.FloatBallTest;
import com.beldano.sdk.receiver.NetworkReceiver;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** Pause hides the SDK's dialogs, focus shows them, a crash is saved, destroy tears down. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final SnakeDashHost host = new SnakeDashHost();

    @Test
    public void pauseFocusCrashAndDestroy() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before start. The handler in place after start must still hand each crash on
        // to this one, which records what reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        BaseDialog login = host.start(MainLoginDialog.class);
        host.controller.pause();
        host.await(() -> !login.isShowing());
        host.controller.resume();
        host.controller.windowFocusChanged(true);
        host.await(login::isShowing);

        host.register("tester04", "abc12345");
        host.await(() -> FloatBallHelper.get().floatBall != null
                && FloatBallHelper.get().floatBall.getVisibility() == View.VISIBLE);

        IllegalStateException crash = new IllegalStateException("boom");
        // Calls whatever default handler is installed now, directly on this thread, so the crash
        // does not end the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        EventData.EventsBean last = null;
        // Scans every stored group and keeps the last event of tester04's group, which must be the
        // exception, stored with its message.
        for (EventData group : MMKVUtils.getLocalEventList(false)) {
            if ("tester04".equals(group.unique_id)) last = group.events.get(group.events.size() - 1);
        }
        assertEquals("sys.exception", last.event);
        assertTrue(String.valueOf(last.properties.get("exception")).contains("boom"));

        assertTrue(networkReceiverRegistered());
        // The game closes with the menu open: closing the menu brings no ball back.
        FloatBallTest.openMenu(host);
        // Full shutdown, then an idle main looper so that posted tear-down work has run before the
        // checks.
        host.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, FloatBallHelper.get().floatBall.getVisibility());
        assertFalse(networkReceiverRegistered());
    }

    private boolean networkReceiverRegistered() {
        // Looks for the NetworkReceiver among receivers registered on the application, not the
        // activity.
        for (ShadowApplication.Wrapper w : shadowOf(host.activity.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof NetworkReceiver) return true;
        }
        return false;
    }
}
