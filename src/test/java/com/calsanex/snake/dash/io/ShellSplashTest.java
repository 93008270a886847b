package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.ralvivo.topon.SplashAd;
import com.zenbevio.app_module_core.AsakaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 5: the game's AppSplashClose removes the splash ad and the SDK login starts. */
@RunWith(RobolectricTestRunner.class)
public class ShellSplashTest {

    @Test
    public void splashCloseRemovesTheSplashAndStartsTheLogin() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        host.launch();
        // The stand-in's splash has come and gone on the first idle; open it again, still loading,
        // as AdvertTopOn.OnCreate does, so the game closes a splash that is up.
        Field f = AndroidSdk.class.getDeclaredField("advert");
        f.setAccessible(true);
        Object advert = f.get(MainApp.instance().sdk);
        f = advert.getClass().getDeclaredField("splash");
        f.setAccessible(true);
        ((SplashAd) f.get(advert)).OnActCreate();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        AsakaBridge.AppSplashClose();
        assertEquals(0, content.getChildCount());
        host.awaitDialog(MainLoginDialog.class);
        // the late-filled load is not shown once the splash is closed
        assertEquals(0, content.getChildCount());
    }
}
