/*
 * Runs the draggable float ball and the full-screen web panel that the ball opens, from one
 * eagerly built singleton. init creates the ball hidden inside AwSDKManage.parentLayout and
 * inflates a panel layout chosen by orientation. A click on the ball records events and calls
 * showWebDialog, which builds the panel and its WebView the first time and afterwards only
 * re-shows and reloads them. Showing the panel hides the ball, and dismissing it shows the ball
 * again; the exception is closeAllFloat, which hides the panel, the ball and the marquee together.
 * The static isShowFloat and floatUrl are only read here.
 */
package com.beldano.sdk.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.ui.dialog.AuthNameDialog;
import com.beldano.sdk.ui.dialog.BannerDialog;
import com.beldano.sdk.ui.present.H5JsPresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.WebViewConfigUtil;
import com.tencent.smtt.sdk.WebView;

public class FloatBallHelper {

    /**
     * These are query-string keys. webViewReLoad also splits the current URL on them, so they must
     * match what showDialog builds.
     */
    private final String addToken = "token=";
    private final String addGravity = "gravity=";
    /**
     * Eager singleton: init() binds it to AwSDKManage.mActivity, the SDK's current activity.
     */
    private static final FloatBallHelper mFloatBallHelper = new FloatBallHelper();
    /**
     * Gate read by showFloatBall. While it is false, that method returns before showing either the
     * ball or the marquee.
     */
    public static boolean isShowFloat = false;
    /**
     * Base URL for the panel. showDialog appends "token=" to it with no separator, so the URL must
     * already end with one.
     */
    public static String floatUrl;
    /**
     * Set by showFloatBall and never reset in this class, so the banner check runs at most once.
     */
    public static volatile boolean isCheckShowBanner = false;
    private Activity activity;
    /**
     * Null until init runs. showFloatBall calls init lazily when it is null.
     */
    public FloatBall floatBall;
    /**
     * Built on the first showWebDialog and kept until finishFloatBall clears it.
     */
    public BaseDialog webDialog;
    public View dialogLayout;
    public WebView webView;

    private FloatBallHelper() {
        activity = AwSDKManage.mActivity;
    }

    public static FloatBallHelper get() {
        return mFloatBallHelper;
    }

    /**
     * Rebinds to the current activity on every call, so calling it again after an activity change
     * builds a new ball in the current parentLayout. On a destroyed activity it returns and leaves
     * floatBall as it was.
     */
    public void init() {
        activity = AwSDKManage.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        floatBall = new FloatBall.Builder(activity, AwSDKManage.parentLayout)
                .setOnClickListener(view -> {
                    MMKVUtils.setClickFloat();
                    MMKVUtils.saveEventData("app_click_float_ball");
                    showWebDialog();
                })
                .build();

        // Starts hidden. showFloatBall reveals it only after the switch, login and token checks
        // pass.
        floatBall.setVisibility(View.GONE);

        initDialogLayout(activity);

    }

    /**
     * Uses the same order as the gravity choice in showDialog: landscape first, then bottom or top
     * in portrait.
     */
    public void initDialogLayout(Activity activity) {
        int layoutId;
        if (Constants.IS_LANDSCAPE) {
            layoutId = ResourceUtil.getLayoutId(activity, "aw_floating_view_horizontal");
        } else if (Constants.IS_BOTTOM) {
            layoutId = ResourceUtil.getLayoutId(activity, "aw_floating_view_vertical_bottom");
        } else {
            layoutId = ResourceUtil.getLayoutId(activity, "aw_floating_view_vertical_top");
        }
        dialogLayout = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /**
     * Each guard returns before anything is shown. The marquee is shown before the panel check, so
     * it appears even while an open panel keeps the ball hidden.
     */
    public void showFloatBall() {
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }

        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LogTool.e("未登录");
            return;
        }

        if (LoginPresent.isOldLocalToken) {
            LogTool.e("本地待刷新token");
            return;
        }

        //显示跑马灯
        RollMsgHelper.isShowFloat = true;
        RollMsgHelper.get().show(true);

        // While the panel is showing or its isHint flag is set, the ball stays hidden, so the ball
        // and panel never appear together.
        if (webDialog != null && (webDialog.isShowing() || webDialog.isHint)) {
            return;
        }

        if (floatBall == null) {
            init();
        }

        floatBall.setVisibility(View.VISIBLE);

        // wakeUp restores the full icon and restarts the 3-second timer that parks the ball at an
        // edge.
        floatBall.wakeUp();

        // The banner path runs at most once. The flag is set before the stored preference is
        // checked, so a false preference still uses up the single check.
        if (!BannerDialog.isShowBanner) {
            return;
        } else {
            if (isCheckShowBanner) {
                return;
            }
            isCheckShowBanner = true;
            if (MMKVUtils.isShowBannerDialog()) {
                // show banner
                new BannerDialog().show();
            }
        }
    }

    public void hideFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    public void loginSuccessShow(LoginResultBean.DataBean dataBean) {
        showFloatBall();
        AuthNameDialog.checkShow(dataBean);
    }

    /**
     * Picks gravity, animation style and the position value sent to the page together, by
     * orientation. For example, portrait with IS_BOTTOM gives Gravity.BOTTOM, dialog_anim_bottom
     * and gravity=bottom.
     */
    private void showDialog(Activity activity) {
        int gravity;
        int dialogStyle;
        String position;
        if (Constants.IS_LANDSCAPE) { //横屏
            gravity = Gravity.START;
            dialogStyle = ResourceUtil.getStyleId(activity, "dialog_anim_horizontal");
            position = "left";
        } else {
            if (Constants.IS_BOTTOM) { //竖屏，底部
                gravity = Gravity.BOTTOM;
                dialogStyle = ResourceUtil.getStyleId(activity, "dialog_anim_bottom");
                position = "bottom";
            } else {
                gravity = Gravity.TOP;
                dialogStyle = ResourceUtil.getStyleId(activity, "dialog_anim_top");
                position = "top";
            }
        }
        // finishFloatBall nulls the layout, so a rebuilt panel needs a fresh inflate.
        if (dialogLayout == null) {
            initDialogLayout(activity);
        }
        webDialog = new BaseDialog.Builder(activity,
                dialogLayout, getClass().getName())
                .setWindowAnimations(dialogStyle)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .gravity(gravity)
                .cancelTouchOut(true)
                .addViewOnclick(ResourceUtil.getId(activity, "float_layout"), view -> closeDialog())
                .build();
        showDialog();

        webView = (WebView) webDialog.findViewById(ResourceUtil.getId(activity, "web_game_view"));
        WebViewConfigUtil.setWebViewConfig(webView);
        // Exposes H5JsPresent to the page's JavaScript under the name awsdk.
        webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");
        // Dismissing the panel by any route but closeAllFloat brings the ball back.
        webDialog.setOnDismissListener(dialog -> showFloatBall());
        // Example: with floatUrl ending in '?', token abc and portrait bottom, the URL ends in
        // '?token=abc&gravity=bottom'.
        String url = floatUrl + addToken + MMKVUtils.getToken() +
                "&" + addGravity + position;
        webView.loadUrl(url);
        LogTool.e("url:" + url);
    }

    public void showWebDialog() {
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        MMKVUtils.isShowBannerDialog();

        // On the reuse path the panel is only re-shown and reloaded, so its URL keeps the token it
        // was built with. webViewReLoad swaps in a newer token.
        if (webDialog != null && webView != null) {
            if (!webDialog.isShowing()) {
                showDialog();
            }
            webView.reload();
            LogTool.e("url:" + webView.getUrl());
        } else {
            showDialog(activity);
        }
    }

    /**
     * Rebuilds the URL on the main thread with the current token. It keeps everything before
     * 'token=' and everything after 'gravity='. For example, 'base?token=old&gravity=top' splits
     * into 'base?' and 'top', giving 'base?token=new&gravity=top'.
     */
    public void webViewReLoad() {
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                String url = webView.getUrl();
                if (Kits.Empty.check(url)) {
                    return;
                }
                String[] tokenParts = url.split(addToken);
                if (Kits.Empty.check(tokenParts)) {
                    return;
                }
                String[] gravityParts = url.split(addGravity);
                // Fewer than two parts means the URL has no gravity key, so it is not one this
                // class built and it is left alone.
                if (Kits.Empty.check(gravityParts) || gravityParts.length < 2) {
                    return;
                }
                String newUrl = tokenParts[0] + addToken + MMKVUtils.getToken() +
                        "&" + addGravity + gravityParts[1];
                webView.loadUrl(newUrl);
                LogTool.e("url:" + newUrl);
            }
        });
    }

    /**
     * Destroys the WebView before dismissing, on the main thread; the panel is dropped, so a later
     * showWebDialog builds a new one.
     */
    public void finishFloatBall() {
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                webView.destroy();
            }
            closeAllFloat();
            webView = null;
            webDialog = null;
            dialogLayout = null;
        });
    }

    /**
     * Hides the panel, the ball and the marquee together. Unlike closeDialog, it does not bring
     * the ball back.
     */
    public void closeAllFloat() {
        if (webDialog != null) {
            // The dismiss listener would bring the ball back, so it is off for this dismiss.
            webDialog.setOnDismissListener(null);
            webDialog.dismiss();
            // The listener is restored so that later dismissals of this panel show the ball again.
            webDialog.setOnDismissListener(dialog -> showFloatBall());
        }
        hideFloatBall();
        RollMsgHelper.get().hint();
    }

    private void showDialog() {
        if (webDialog != null) {
            webDialog.show();
        }
        hideFloatBall();
    }

    /**
     * Runs when float_layout is clicked. It dismisses the panel and brings the ball back through
     * showFloatBall's checks.
     */
    private void closeDialog() {
        if (webDialog != null) {
            webDialog.dismiss();
        }
        showFloatBall();
    }

    /**
     * Null until init has built the ball.
     */
    public ViewGroup.MarginLayoutParams getLayoutParams() {
        return floatBall != null ? floatBall.getLayoutParams() : null;
    }
}
