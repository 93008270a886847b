/*
 * Switches the system bars between immersive fullscreen and visible, for an Activity window or a
 * Dialog window, by setting decor view UI visibility flags. Both hide variants skip a null window;
 * the Activity variant also skips a destroyed Activity.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtil {

    public static void hideBottomUIMenu(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        Window window = activity.getWindow();
        if (window == null) return;

        View decorView = window.getDecorView();
        // Below API 19 this stays 0 and is still applied, which clears any UI visibility flags set
        // earlier.
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void showBottomUIMenu(Activity activity) {
        //显示底部导航栏
        View decorView = activity.getWindow().getDecorView();
        // The window-level fullscreen flag is cleared as well as the view flags, because a
        // FLAG_FULLSCREEN window keeps the status bar hidden.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Unlike the Activity version, this does nothing below API 19 and does not check the dialog's
     * context.
     */
    public static void hideBottomUIMenu(Dialog dialog) {
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        View decorView = window.getDecorView();
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            // The LAYOUT_ flags lay the dialog content out as if the bars were hidden, so it is
            // not resized when sticky mode briefly shows them.
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    //全屏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    //布局位于状态栏下方
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
