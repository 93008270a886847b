/*
 * Starts the Snake Dash host with its server reporting version 5 as the newest and takes the login
 * dialog that the start returns. It then checks that a config request and a version check carrying
 * version_code 5 were made and that the dialog is showing, and prints what the Unity player
 * received.
 */
package com.calsanex.snake.dash.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell starts, sets up ads, analytics and the SDK, and the SDK asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class SnakeDashStartTest {

    @Test
    public void startsAndShowsTheLogin() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        host.server.setNewVersion(5, "1.0.5", 2); // the installed version: no update
        BaseDialog login = host.start(MainLoginDialog.class);
        assertNotNull(host.server.last("/App/v4/config"));
        assertEquals("5", host.server.last("/game_version").params.get("version_code"));
        assertTrue(login.isShowing());
        // Each entry is printed as target.method(argument), built from its first three strings.
        for (String[] m : UnityPlayer.messages) {
            System.out.println("Unity received: " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        System.out.println("SDK shows: " + login.className);
    }
}
