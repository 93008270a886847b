package com.calsanex.snake.dash.io;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.AccountLoginDialog;
import com.beldano.sdk.ui.dialog.AccountRegisterDialog;
import com.beldano.sdk.ui.dialog.MainLoginDialog;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.app_module_core.AsakaBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.PlatformServer;

/**
 * Starts Snake Dash as a device would: the platform stand-in on a free local port with Api pointed at
 * it, the SDK's permissions granted, MainApp and MainActivity up to resumed, the connectivity change
 * delivered, then the game's first call AsakaBridge.AppSplashClose().
 */
public class SnakeDashHost {
    /** The app key AWSdk hands to the SDK. */
    public static final String APP_KEY = "YOUR_AW_APP_KEY";

    public final PlatformServer server = new PlatformServer(APP_KEY);
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Up to resumed, with the connectivity change delivered; the game has not called in yet. */
    public MainActivity launch() throws Exception {
        server.start();
        server.pointApi();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_NUMBERS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        controller.windowFocusChanged(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    /** launch(), then the game's first call, until the SDK shows a login dialog of the given class. */
    public BaseDialog start(Class<?> loginDialog) throws Exception {
        launch();
        AsakaBridge.AppSplashClose();
        return awaitDialog(loginDialog);
    }

    /**
     * Runs the main looper (and lets the network threads answer) until the condition holds: at least
     * 30 s of looper time and 20 s of real time, so a slow machine's network threads keep up.
     */
    public void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        for (int i = 0; (i < 1500 || System.currentTimeMillis() < deadline) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The showing SDK dialog of this class, once it is there. */
    public BaseDialog awaitDialog(Class<?> cls) throws InterruptedException {
        BaseDialog[] found = new BaseDialog[1];
        await(() -> (found[0] = dialog(cls)) != null);
        return found[0];
    }

    public static BaseDialog dialog(Class<?> cls) {
        for (BaseDialog d : DialogManage.getAllDialog()) {
            if (d.className.equals(cls.getName()) && d.isShowing()) return d;
        }
        return null;
    }

    /** A view of a dialog by its resource name. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(BaseDialog dialog, String id) {
        return (V) dialog.findViewById(ResourceUtil.getId(activity, id));
    }

    /** Clicks a view after a second has passed, so the SDK's fast-click guards let it through. */
    public void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** From the main login dialog: account login, register, the account and password, register. */
    public void register(String account, String password) throws InterruptedException {
        ViewGroup rows = view(awaitDialog(MainLoginDialog.class), "recyclerView");
        click(rows.getChildAt(0).findViewById(ResourceUtil.getId(activity, "bt_login_type")));
        click(view(awaitDialog(AccountLoginDialog.class), "tv_register"));
        BaseDialog reg = awaitDialog(AccountRegisterDialog.class);
        ((EditText) view(reg, "et_account")).setText(account);
        ((EditText) view(reg, "et_pw")).setText(password);
        click(view(reg, "tv_register"));
        await(() -> !MMKVUtils.getToken().isEmpty() && dialog(AccountRegisterDialog.class) == null);
    }

    /** The methods Unity received, in order. */
    public static List<String> unityMethods() {
        List<String> methods = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) methods.add(m[1]);
        }
        return methods;
    }
}
