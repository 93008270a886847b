/*
 * Coordinates the startup splash ad and the one-time version check. startSplash waits until
 * permissions and the SDK config have both reported. It then either shows a full-screen ad or
 * marks the SDK ready at once. checkVersion sends the version request only when both the SDK and
 * the game are ready, and at most once. After the first complete pass, later startSplash calls
 * only run the real-name check.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.BigDecimalUtil;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SDKConfigUtil;
import com.beldano.sdk.util.SplashTimingUtil;

/**
 * =================================================================
 * <pre>
 *     desc   : 闪屏广告对话框
 * </pre>
 * =================================================================
 */
public class SplashDialog {
    /**
     * Static so that close() can reach the dialog from anywhere; it is cleared on close.
     */
    private static BaseDialog splashDialog;

    //游戏是否初始化并准备就绪
    public static volatile boolean GAME_IS_READY = false;

    //SDK是否进行前的闪光处理完毕
    public static volatile boolean SDK_IS_READY = false;

    //是否已经执行过检查更新
    public static volatile boolean IS_EXECUTED = false;

    // 是否是第一次进入
    private static boolean isFirstLogin = true;

    public static void startSplash(SdkConfigBean.DataBean sdkConfigBean) {
        // Once a pass has completed, every later call only checks real-name status for the cached
        // user.
        if (!isFirstLogin) {
            //检查实名
            AuthNameDialog.checkShow(MMKVUtils.getUserInfo());
            return;
        }
        // These early returns leave isFirstLogin true, so a later call runs the whole sequence
        // again.
        if (!PermissionsUtil.isPermissionResult) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: 等待权限回调");
            return;
        }
        if (!SDKConfigUtil.sdkConfigResult) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: 等待获取SDK配置信息回调");
            return;
        }

        //初始化失败的情况
        if (sdkConfigBean == null) {
            LogTool.e(LogTool.TAG_PUBLIC, "showSplashDialog: sdkConfigBean.dataBean is null!!");
            return;
        }
        isFirstLogin = false;
        SdkConfigBean.DataBean.AdvBean adv = sdkConfigBean.adv;
        if (adv == null || !adv.is_show) {
            //不显示闪屏广告
            SDK_IS_READY = true;
            checkVersion();
            return;
        }
        showSplashDialog(adv);
    }

    public static void showSplashDialog(SdkConfigBean.DataBean.AdvBean advBean) {
        Activity activity = AwSDKManage.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        splashDialog = new BaseDialog.Builder(activity, "aw_dialog_splash", SplashDialog.class.getName())
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_skip"), view -> close())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_splash"), view -> {
                    MMKVUtils.saveEventData("app_open_adv");
                    Kits.App.startApplication(activity, advBean.package_name, advBean.jump_url);
                })
                .build();

        splashDialog.show();
        // This dismiss listener is what marks the SDK ready, so skip, close() or any other
        // dismissal leads to the version check.
        splashDialog.setOnDismissListener(dialog -> {
            SDK_IS_READY = true;
            checkVersion();
        });

        ImageView imageView = splashDialog.findViewById(ResourceUtil.getId(activity, "iv_splash"));
        WindowManager windowManager = (WindowManager) AwSDKManage.mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        //获取宽高比
        double aspectRatio = BigDecimalUtil.div(dm.heightPixels, dm.widthPixels, 2);
        if (aspectRatio >= 1.97) {
            Glide.with(activity).load(advBean.img_full).dontAnimate().into(imageView);
        } else {
            Glide.with(activity).load(advBean.img_normal).dontAnimate().into(imageView);
        }
        // The skip view is handed to SplashTimingUtil before send() is called.
        SplashTimingUtil.tvSkip = splashDialog.findViewById(ResourceUtil.getId(activity, "tv_skip"));
        SplashTimingUtil.send();
    }

    public static void checkVersion() {
        // The two ready flags can be set in either order; the call made after both are set sends
        // the request, and IS_EXECUTED keeps it to one.
        if (SDK_IS_READY && GAME_IS_READY && !IS_EXECUTED) {
            IS_EXECUTED = true;
            new HttpClient().checkVersion();
        }
    }

    public static void close() {
        if (splashDialog != null) {
            // Nulling the field makes a second close() do nothing.
            splashDialog.dismiss();
            splashDialog = null;
        }
    }
}
