/*
 * Draws a spinning open arc. draw() sizes a stroked arc from the current bounds and rotates the
 * canvas by mDegree. start() runs a repeating linear animator that moves mDegree from 0 to 360 and
 * invalidates, so draw runs again on each frame. stop() discards the animator, so a later start()
 * builds a fresh one.
 */
package com.beldano.sdk.ui.view.progress;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的旋转圆弧: a three-quarter arc that turns once a second while started.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final int SWEEP_ANGLE = 270;
    private static final long DURATION_MILLS = 1000;
    /**
     * Size used when the view leaves it to the drawable.
     */
    private static final int INTRINSIC_SIZE_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private ValueAnimator mAnimator;
    private float mDegree;

    public ProgressDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the smaller side, at least 1px: a 100px square gives a 10px
        // stroke.
        float stroke = Math.max(size / 10f, 1f);
        mPaint.setStrokeWidth(stroke);
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The radius is pulled in by half a stroke so the stroke stays inside the bounds: with
        // 100px and a 10px stroke the radius is 45, and the stroke spans 40 to 50 from the centre.
        float radius = (size - stroke) / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Save and restore keep the rotation from applying to whatever the canvas draws after this
        // drawable.
        canvas.save();
        canvas.rotate(mDegree, cx, cy);
        canvas.drawArc(mArcRect, 0, SWEEP_ANGLE, false, mPaint);
        canvas.restore();
    }

    @Override
    public void start() {
        // Returns early while running, so only one animator drives mDegree.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(DURATION_MILLS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mDegree = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            // The listeners come off first, so the cancelled animator no longer sets mDegree or
            // invalidates.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        // Converts 30dp with the system density: at density 3 this is 90px.
        return (int) (INTRINSIC_SIZE_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the arc's pixels are painted and the rest of the bounds stays
        // clear.
        return PixelFormat.TRANSLUCENT;
    }
}
