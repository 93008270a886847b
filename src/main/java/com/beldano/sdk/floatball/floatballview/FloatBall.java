/*
 * Draggable square button added directly to a host ViewGroup and positioned by editing its margin
 * layout params. The Builder gathers the activity, the parent and the click listener into Params,
 * and build constructs the ball. Construction loads the icons, measures the screen and places the
 * ball at the left edge, a little below the middle. onTouch drives the ball: a press wakes it, a
 * move drags it within clamps, and a release either fires the click or slides it to the nearer
 * side. After three idle seconds the action runnable puts it to sleep, parking it at an edge with
 * a half icon; wakeUp undoes that.
 */
package com.beldano.sdk.floatball.floatballview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ResourceUtil;

public class FloatBall implements View.OnTouchListener {

    private final Params params;
    private final Activity activity;
    /**
     * Raw resource ids for the animated variants, loaded as GIFs when effects are enabled. The
     * Drawable fields are the still fallbacks.
     */
    private int drawableEffects;
    private int leftHalfEffects;
    private int rightHalfEffects;
    /**
     * Offset from the touch point to the ball's margins at press time, so dragging keeps the grab
     * point under the finger.
     */
    private int xDelta;
    private int yDelta;
    /**
     * True from press until release handling ends. While it is set, no sleep is posted and a
     * pending one does nothing.
     */
    private boolean isMove;
    /**
     * Stays true until the finger passes the touch slop. On release it decides between a click and
     * a snap.
     */
    private boolean isClick;
    /**
     * Asleep means parked at an edge showing the half icon.
     */
    private boolean isSleep;
    /**
     * maxWidth is the largest left margin that keeps the whole ball on screen. maxHeight is the
     * full computed screen height.
     */
    private int maxWidth;
    private int maxHeight;
    private ImageView ball;
    private Drawable drawableIcon;
    private Drawable leftHalfIcon;
    private Drawable rightHalfIcon;
    private ViewGroup.MarginLayoutParams layoutParams;
    private int mDownX;
    private int mDownY;
    /**
     * Passed to ViewCompat.setElevation as a raw pixel value so the ball draws above its siblings.
     */
    private static final int MAX_ELEVATION = 64;
    private int mTouchSlop;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Static switch shared by every instance. When it is false, the ball never goes to sleep.
     */
    public static boolean hideHalfLater = true;

    public ViewGroup.MarginLayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public FloatBall(Params params) {
        this.params = params;
        this.activity = params.activity;
        initRes();
        computeScreenSize();
        init();
    }

    private void initRes() {
        drawableIcon = ContextCompat.getDrawable(activity,
                ResourceUtil.getDrawableId(activity, "aw_float_icon"));
        leftHalfIcon = AppCompatResources.getDrawable(activity,
                ResourceUtil.getDrawableId(activity, "aw_half_float_left"));
        rightHalfIcon = AppCompatResources.getDrawable(activity,
                ResourceUtil.getDrawableId(activity, "aw_half_float_right"));
        drawableEffects = ResourceUtil.getDrawableId(activity, "aw_float_icon_effects");
        leftHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_left_effects");
        rightHalfEffects = ResourceUtil.getDrawableId(activity, "aw_half_float_right_effects");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Takes the display size and adds the navigation bar height: to the width in landscape, to the
     * height in portrait. For example, a 1080x2200 portrait display with a 126 px bar gives
     * 1080x2326. On a destroyed activity both fields keep their previous values, which are 0 on
     * the first call.
     */
    @SuppressWarnings("deprecation")
    public void computeScreenSize() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        //获取虚拟按键的高度
        int bottomVirtualBtnHeight = DeviceUtil.getNavigationBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            //加上虚拟按键的高度
            point.x += bottomVirtualBtnHeight;
        } else {
            //加上虚拟按键的高度
            point.y += bottomVirtualBtnHeight;
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    public void setVisibility(int visibility) {
        if (ball != null) {
            ball.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        return ball != null ? ball.getVisibility() : View.GONE;
    }

    /**
     * Picks layout params of the parent's own type so that FrameLayout and RelativeLayout honor
     * the margins.
     */
    @SuppressWarnings("deprecation")
    private void init() {
        ball = new ImageView(activity);
        params.rootView.addView(ball);
        // This runs before layoutParams exists. It works only because isSleep starts false, so the
        // branch that edits margins is not taken.
        changeBallIcon();
        ball.setOnTouchListener(this);
        ViewCompat.setElevation(ball, MAX_ELEVATION);
        if (params.rootView instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else if (params.rootView instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
        }
        maxWidth = mScreenWidth - params.width;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layoutParams.leftMargin = 0;
        maxHeight = mScreenHeight;
        // Example: a screen height of 2326 and a 150 px ball at density 3 give 1163 - 75 + 225 =
        // 1313.
        layoutParams.topMargin = maxHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(75);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        ball.setLayoutParams(layoutParams);
        postDelaySleep();
    }

    /**
     * Sleep step posted by postDelaySleep. If the ball is still idle, it marks it asleep, and
     * changeBallIcon parks it at the nearer edge.
     */
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            if (hideHalfLater) {
                if (!isSleep && !isMove) {
                    isSleep = true;
                    changeBallIcon();
                }
            }
        }
    };

    /**
     * Fixed settings: a 150 ms snap animation and a 50 dp square ball. rootView and the listener
     * come from the Builder.
     */
    private static class Params {
        private final Activity activity;
        private ViewGroup rootView;
        private final int duration = 150;
        private final int width = DensityUtil.dip2px(50);
        private final int height = DensityUtil.dip2px(50);
        private View.OnClickListener onClickListener;

        public Params(Activity activity) {
            this.activity = activity;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Raw coordinates keep the drag stable while the ball itself moves under the finger.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();

        // ACTION_MASK strips the pointer index bits, so secondary-pointer events fall through to
        // default.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                mDownX = touchX;
                mDownY = touchY;
                xDelta = touchX - layoutParams.leftMargin;
                yDelta = touchY - layoutParams.topMargin;

                // Pressing wakes the ball, and changeBallIcon shows the full icon. Because isMove
                // is set, no sleep can park the ball during the gesture.
                isMove = true;
                isClick = true;
                isSleep = false;

                changeBallIcon();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is no click, but the ball still snaps back to an edge.
                isClick = false;
            // A click clears isMove without rescheduling sleep. The next wakeUp, such as the one
            // from showFloatBall, restarts the timer.
            case MotionEvent.ACTION_UP:

                if (isClick) {
                    isMove = false;
                    if (params.onClickListener != null) {
                        params.onClickListener.onClick(ball);
                    }
                } else {
                    // Each frame moves leftMargin a fraction of the remaining distance toward 0 or
                    // maxWidth, depending on which half of the screen the finger was released in.
                    // The frame reads the margin it wrote last, so progress compounds. For
                    // example, moving from 400 toward 0, t=0.5 gives 200, then t=1 gives 0.
                    Animation a = new Animation() {
                        @SuppressWarnings("deprecation")
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            final int left = layoutParams.leftMargin;

                            if (touchX < mScreenWidth / 2) {

                                layoutParams.leftMargin = (int) (left - interpolatedTime * left);
                            } else {

                                layoutParams.leftMargin =
                                        (int) (left + (maxWidth - left) * interpolatedTime);
                            }

                            ball.setLayoutParams(layoutParams);
                        }
                    };

                    a.setDuration(params.duration);

                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isMove = false;
                            changeBallIcon();
                        }
                    });

                    ball.startAnimation(a);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                // Movement beyond the system touch slop on either axis turns the gesture into a
                // drag. It never turns back into a click.
                final int xDiff = touchX - mDownX;
                final int yDiff = touchY - mDownY;
                if (Math.abs(xDiff) > mTouchSlop || Math.abs(yDiff) > mTouchSlop) {
                    isClick = false;
                }

                // Dragging more than half the ball past either side marks it asleep, so on release
                // it is parked half-hidden at an edge.
                if (touchX - xDelta < (-(layoutParams.width / 2))
                        || touchX - xDelta > (mScreenWidth - layoutParams.width / 2)) {
                    isSleep = true;
                }

                // leftMargin is clamped between minus half a ball and maxWidth plus half a ball.
                // topMargin is clamped between 0 and maxHeight minus the ball's width, which
                // equals its height here. For example, with a 150 px ball on a 1080 px screen,
                // left ranges from -75 to 1005.
                layoutParams.leftMargin = touchX - xDelta <= -layoutParams.width / 2
                        ? -layoutParams.width / 2
                        : Math.min(touchX - xDelta,
                        maxWidth + layoutParams.width / 2);
                layoutParams.topMargin = touchY - yDelta <= 0 ? 0
                        : Math.min(touchY - yDelta, maxHeight - layoutParams.width);

                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;

                ball.setLayoutParams(layoutParams);

                break;
            default:
                break;
        }
        // Returning true consumes every event, so the ImageView's own click handling never runs.
        // Clicks go only through params.onClickListener.
        ball.getRootView().invalidate();

        return true;
    }

    /**
     * The sleep branch snaps to the edge nearer by the screen midpoint. For example, a margin of
     * 400 on a 1080 px screen goes to 0 with the left half icon. The awake branch restores the
     * full icon and re-arms the sleep timer.
     */
    public void changeBallIcon() {

        if (isSleep && hideHalfLater) {

            if (layoutParams.leftMargin <= mScreenWidth / 2) {
                layoutParams.leftMargin = 0;
                loadLeftRightIcon(leftHalfEffects, leftHalfIcon, ImageView.ScaleType.FIT_START);
            } else {
                layoutParams.leftMargin = maxWidth;
                loadLeftRightIcon(rightHalfEffects, rightHalfIcon, ImageView.ScaleType.FIT_END);
            }

            ball.setLayoutParams(layoutParams);

        } else {
            loadBigIcon();
            postDelaySleep();
        }
    }

    /**
     * Returns early on a destroyed activity, because Glide.with throws for one.
     */
    private void loadLeftRightIcon(int effectsId, Drawable icon, ImageView.ScaleType scaleType) {

        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        // When effects are enabled, the animated GIF resource is used instead of the still
        // drawable, with decoded resources cached on disk.
        if (MMKVUtils.isShowFloatEffects()) {
            Glide.with(activity).asGif()
                    .load(effectsId)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(ball);

        } else {
            Glide.with(activity).asDrawable()
                    .load(icon)
                    .into(ball);
        }
        ball.setScaleType(scaleType);
    }

    private void loadBigIcon() {
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        if (MMKVUtils.isShowFloatEffects()) {
            Glide.with(activity).asGif()
                    .load(drawableEffects)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(ball);
        } else {
            Glide.with(activity).asDrawable()
                    .load(drawableIcon)
                    .into(ball);
        }
    }

    /**
     * Re-arms rather than stacks: any pending sleep is removed before a new one is posted 3000 ms
     * out. Nothing is posted while the ball is asleep, during a gesture, before the view exists,
     * or when hideHalfLater is off.
     */
    public void postDelaySleep() {
        if (hideHalfLater) {
            if (!isSleep && !isMove) {
                if (ball != null) {
                    ball.removeCallbacks(action);
                    ball.postDelayed(action, 3000);
                }
            }
        }
    }

    /**
     * Clears sleep and reloads the full icon, which also restarts the 3-second timer. The edge
     * margin is kept.
     */
    public void wakeUp() {
        isSleep = false;
        changeBallIcon();
    }

    /**
     * Only fills Params. build adds the ball to the parent immediately, so each build call puts
     * another view in the parent.
     */
    public static class Builder {
        private final Params params;

        public Builder(Activity activity, ViewGroup rootContainer) {
            params = new Params(activity);
            params.rootView = rootContainer;
        }

        public Builder setOnClickListener(View.OnClickListener onclickListener) {
            params.onClickListener = onclickListener;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(params);
        }
    }
}
