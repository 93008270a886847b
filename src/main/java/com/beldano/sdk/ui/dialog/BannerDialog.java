/*
 * Shows a full-screen promotional banner with two ways out. Tapping the banner closes it and opens
 * the float ball's web dialog. The close button shrinks the banner toward the float ball's
 * position and closes it when the animation ends. isShowing marks the banner as on screen so
 * AuthNameDialog.checkShow defers its prompt, and dismiss() clears the mark and opens any deferred
 * prompt.
 */
package com.beldano.sdk.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.floatball.FloatBallHelper;
import com.beldano.sdk.floatball.floatballview.FloatBall;
import com.beldano.sdk.util.ResourceUtil;

public class BannerDialog {
    private BaseDialog awBannerDialog;
    ImageView ivBanner;
    private ImageView ivClose;
    private final Activity activity = AwSDKManage.mActivity;
    public static volatile boolean isShowBanner=false;
    /**
     * Set in show() and cleared in dismiss(); AuthNameDialog.checkShow reads it.
     */
    public static volatile boolean isShowing = false;

    public void show() {
        dismiss();
        isShowing = true;

        awBannerDialog = new BaseDialog.Builder(activity, "aw_dialog_banner", getClass().getName())
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_banner"),view->{
                    dismiss();
                    FloatBallHelper.get().showWebDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {

                    //1.获取浮球大小
                    FloatBall floatBall = FloatBallHelper.get().floatBall;
                    ViewGroup.MarginLayoutParams layoutParams = FloatBallHelper.get().getLayoutParams();
                    // If the float ball or its layout params are missing, the banner closes at
                    // once without animation.
                    if (layoutParams == null || ivBanner == null || floatBall == null) {//异常直接隐藏banner
                        dismiss();
                        return;
                    }
                    // Hidden first so the close button does not stay on screen while the banner
                    // shrinks.
                    ivClose.setVisibility(View.GONE);

                    //2.隐藏banner关闭按钮，获取计算中心点
                    int cx = floatBall.mScreenWidth / 2 - layoutParams.width / 2;
                    int cy = floatBall.mScreenHeight / 2 - layoutParams.height / 2;

                    //3.banner开启缩放动画
                    ivBanner.post(new Runnable() {
                        @Override
                        public void run() {
                            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, layoutParams.leftMargin - cx);
                            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, layoutParams.topMargin - cy);
                            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1F, 0F);
                            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1F, 0F);
                            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ivBanner, translationX, translationY, scaleX, scaleY);
                            // Lasts 1200 ms on an accelerating curve, so the shrink starts slowly
                            // and speeds up.
                            animator.setDuration(1200);
                            animator.setInterpolator(new AccelerateInterpolator());
                            animator.start();
                            // Both end and cancel close the dialog, so an interrupted animation
                            // still dismisses the banner.
                            animator.addListener(new AnimatorListenerAdapter() {//动画执行完毕.关闭banner
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    dismiss();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    dismiss();
                                }
                            });
                        }
                    });
                })
                .build();
        // Back presses are consumed by the key listener set next, so the banner leaves only
        // through its two tap targets.
        awBannerDialog.show();

        //禁用返回
        awBannerDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        //获取控件
        ivBanner = awBannerDialog.findViewById(ResourceUtil.getId(activity, "iv_banner"));
        ivClose = awBannerDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
    }

    /**
     * Called by show() before building, by both tap handlers and by the animation callbacks.
     * AuthNameDialog.show() clears isWaitShow, so a deferred prompt opens only once.
     */
    final void dismiss() {
        if (awBannerDialog != null) {
            awBannerDialog.dismiss();
        }
        isShowing = false;//标记弹窗已消失

        //执行队列中的实名认证窗口
        if (AuthNameDialog.isWaitShow) {
            new AuthNameDialog().show();
        }
    }
}
