/*
 * Shows and hides the scrolling message view that goes with the float ball, and builds that view
 * lazily on the first show. FloatBallHelper sets isShowFloat and calls show; closeAllFloat calls
 * hint.
 */
package com.beldano.sdk.floatball;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.floatball.floatballview.RollMsgView;
import com.beldano.sdk.util.ContextUtil;

/**
 * Eager singleton holding the marquee view; initRollMsgView binds it to AwSDKManage's current
 * activity.
 */
public class RollMsgHelper {

    private static final RollMsgHelper mRollMsgHelper = new RollMsgHelper();
    private Activity activity;
    public static boolean isShowFloat = false;
    private RollMsgView rollMsgView;

    private RollMsgHelper() {
        activity = AwSDKManage.mActivity;
    }

    public static RollMsgHelper get() {
        return mRollMsgHelper;
    }

    public void initRollMsgView() {
        activity = AwSDKManage.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        rollMsgView = new RollMsgView(activity);
    }

    /**
     * Does nothing while isShowFloat is false. A destroyed activity leaves rollMsgView null, so
     * the call is skipped instead of failing.
     */
    public void show(boolean startScroll) {
        if (!isShowFloat) {
            return;
        }

        if (rollMsgView == null) {
            initRollMsgView();
        }

        if (rollMsgView != null) {
            rollMsgView.show(startScroll);
        }
    }

    public void setY() {
        if (rollMsgView != null) {
            rollMsgView.setY();
        }
    }

    public void hint() {
        if (rollMsgView != null) {
            rollMsgView.hint();
        }
    }
}
