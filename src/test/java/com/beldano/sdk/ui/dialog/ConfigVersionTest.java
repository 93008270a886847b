/*
 * Drives the startup chain against the fake server in SnakeDashHost, from the config request to
 * the version check to login. Each stage that cannot reach its server shows its own retry dialog.
 * Tapping tv_regain retries that stage; on success the dialog closes and the next stage starts. A
 * forced update then holds the chain, so the login dialog never appears.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.util.MMKVUtils;
import com.calsanex.snake.dash.io.SnakeDashHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * The config fetched on the network change, its retry dialog when the platform can't be
 * reached, the version check's retry dialog, and a forced update without cancel (the splash ad: SplashAdTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigVersionTest {

    @Test
    public void configRetryThenVersionRetryThenForcedUpdate() throws Exception {
        SnakeDashHost host = new SnakeDashHost();
        host.launch();
        // The platform is down when the network change arrives.
        host.server.stop();
        // The config fetch fails while the server is stopped, so nothing is saved, and two idle
        // seconds later login still has not been reached.
        BaseDialog regainConfig = host.awaitDialog(RegainSdkConfigDialog.class);
        assertNull(MMKVUtils.getSdkConfig());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(SnakeDashHost.dialog(MainLoginDialog.class));

        // Back up, but the version service (API_BASE_URL_GO) still unreachable.
        host.server.start();
        host.server.pointApi();
        // A port nothing listens on keeps the version service failing; apiServiceGo is cleared
        // with each URL change so the next request is not served through the one built for the old
        // URL.
        Api.API_BASE_URL_GO = "http://127.0.0.1:1";
        Api.apiServiceGo = null;
        host.view(regainConfig, "tv_regain").performClick();
        BaseDialog regainVersion = host.awaitDialog(RegainVersionCheckDialog.class);
        assertFalse(regainConfig.isShowing());
        assertTrue(host.server.last("/App/v4/config").signOk);
        assertNotNull(MMKVUtils.getSdkConfig());
        // Saving the fetched config also fills the static list of login types.
        assertEquals(Arrays.asList("LOGIN_USER", "LOGIN_PHONE", "LOGIN_VISITOR"), Constants.LOGIN_TYPE_LIST);

        Api.API_BASE_URL_GO = host.server.url();
        Api.apiServiceGo = null;
        // With 2 as the last argument the update dialog below hides tv_cancel;
        // SavedAccountLoginTest passes 1 and its dialog keeps cancel visible.
        host.server.setNewVersion(6, "2.0.0", 2);
        host.view(regainVersion, "tv_regain").performClick();
        BaseDialog update = host.awaitDialog(VersionUpdateDialog.class);
        assertFalse(regainVersion.isShowing());
        assertEquals("发现新版本：v2.0.0", ((TextView) host.view(update, "tv_title")).getText().toString());
        assertEquals("版本 2.0.0 已发布", ((TextView) host.view(update, "tv_msg")).getText().toString());
        assertEquals(View.GONE, host.view(update, "tv_cancel").getVisibility());
        host.view(update, "tv_update").performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping update starts an activity for a link made of the server URL, the app id and the
        // version name.
        assertEquals(host.server.url() + "/download/YOUR_AW_APP_ID_2.0.0.apk", browser.getDataString());
        // Forced: no way on to the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two idle seconds after the tap the forced update is still showing and no login dialog
        // has opened.
        assertTrue(update.isShowing());
        assertNull(SnakeDashHost.dialog(MainLoginDialog.class));
    }
}
