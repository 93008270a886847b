/*
 * Draws up to four icons around a button's centered text, one per side, each at an explicit pixel
 * width and height rather than at the drawable's own size. The icons and sizes come from XML
 * attributes in the constructor or from the two setters, and live in three parallel arrays indexed
 * by the side constants that are read on every draw. onDraw first shifts the canvas so that text
 * and icons together stay centered, then lets the button draw its text, then places each present
 * icon beside the measured text, separated by the compound drawable padding.
 */
package com.beldano.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import com.beldano.sdk.util.ResourceUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实现自定义可以指定显示图片的Button
 */
public class DrawableButton extends AppCompatButton {
    /**
     * The side constants double as indexes into drawables, widths and heights, so they must stay 0
     * through 3.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * Source-only annotation that lets lint check that callers pass one of the four side
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, TOP, RIGHT, BOTTOM})
    public @interface DrawGravity {
    }

    /**
     * A null entry means no icon on that side; onDraw and translateText skip it.
     */
    private Drawable[] drawables = new Drawable[4];
    /**
     * Pixel sizes used as the icon bounds; 0 when the attribute is absent.
     */
    private int[] widths = new int[4];
    private int[] heights = new int[4];

    public DrawableButton(Context context) {
        this(context, null);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        // Uses the attribute id that ResourceUtil returns for textViewStyle as the default style,
        // so the button picks up the theme's text view style.
        this(context, attrs, ResourceUtil.getAttrId(context, "textViewStyle"));
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onDraw computes icon positions from the view center, which matches the text only while
        // the text is centered.
        setGravity(Gravity.CENTER);

        // Attributes are looked up through ResourceUtil by name rather than through generated R
        // fields.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "aw_DrawableButton"));
        drawables[LEFT] = a.getDrawable(ResourceUtil.getStyleableId(context, "aw_DrawableButton_leftDrawable"));
        drawables[TOP] = a.getDrawable(ResourceUtil.getStyleableId(context, "aw_DrawableButton_topDrawable"));
        drawables[RIGHT] = a.getDrawable(ResourceUtil.getStyleableId(context, "aw_DrawableButton_rightDrawable"));
        drawables[BOTTOM] = a.getDrawable(ResourceUtil.getStyleableId(context, "aw_DrawableButton_bottomDrawable"));

        // A missing width or height defaults to 0, so an icon set in XML without its size gets
        // empty bounds.
        widths[LEFT] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_leftDrawableWidth"), 0);
        widths[TOP] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_topDrawableWidth"), 0);
        widths[RIGHT] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_rightDrawableWidth"), 0);
        widths[BOTTOM] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_bottomDrawableWidth"), 0);

        heights[LEFT] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_leftDrawableHeight"), 0);
        heights[TOP] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_topDrawableHeight"), 0);
        heights[RIGHT] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_rightDrawableHeight"), 0);
        heights[BOTTOM] = a.getDimensionPixelSize(ResourceUtil.getStyleableId(context, "aw_DrawableButton_bottomDrawableHeight"), 0);
        // Returns the TypedArray to the system pool; it must not be read after this.
        a.recycle();
    }

    /**
     * 设置某一个方向的图片
     */
    public void setDrawable(@DrawGravity int direction, Drawable drawable, int width, int height) {
        // A direction outside 0 to 3 throws ArrayIndexOutOfBoundsException before anything is
        // changed.
        drawables[direction] = drawable;
        widths[direction] = width;
        heights[direction] = height;
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 设置4个方向的图片
     */
    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {
        // Any null or too-short array makes the whole call a no-op and leaves the current icons in
        // place; longer arrays are accepted and their extra entries are ignored.
        if (drawables == null || drawables.length < 4 ||
                widths == null || widths.length < 4 ||
                heights == null || heights.length < 4) {
            return;
        }
        // The caller's arrays are kept by reference, so later changes to them show up on the next
        // draw.
        this.drawables = drawables;
        this.widths = widths;
        this.heights = heights;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();
        // The translation is never undone, so it applies both to the text drawn by super.onDraw
        // and to the icons below, which moves the whole group together.
        translateText(canvas, drawablePadding);
        super.onDraw(canvas);


        // Center of the content area; padding on one side moves it by half of that padding.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // With empty text the hint, if any, is measured instead, so the icons sit beside the
        // visible hint.
        CharSequence text = getText().toString().isEmpty() && getHint() != null ? getHint() : getText();
        // Half the text width and half the font height, so each icon can be placed against an edge
        // of the text measured from the center.
        float textW = getPaint().measureText(text.toString()) / 2;
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textH = (fm.descent - fm.ascent) / 2;
        if (drawables[LEFT] != null) {
            // Example with centerX 100, padding 10, textW 30 and width 40: l = 100 - 10 - 30 - 40
            // = 20, so the icon spans 20 to 60 and ends 10 pixels before the text starts at 70.
            int l = (int) (centerX - drawablePadding - textW - widths[LEFT]);
            int t = (int) (centerY - heights[LEFT] / 2);
            drawables[LEFT].setBounds(l, t, l + widths[LEFT], t + heights[LEFT]);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }
        if (drawables[RIGHT] != null) {
            int l = (int) (centerX + textW + drawablePadding);
            int t = (int) (centerY - heights[RIGHT] / 2);
            drawables[RIGHT].setBounds(l, t, l + widths[RIGHT], t + heights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }
        if (drawables[TOP] != null) {
            int l = (int) (centerX - widths[TOP] / 2);
            // b is the icon's bottom edge, one padding above the top of the text box as given by
            // the font's ascent and descent.
            int b = (int) (centerY - textH - drawablePadding);
            drawables[TOP].setBounds(l, b - heights[TOP], l + widths[TOP], b);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }
        if (drawables[BOTTOM] != null) {
            int l = (int) (centerX - widths[BOTTOM] / 2);
            int t = (int) (centerY + textH + drawablePadding);
            drawables[BOTTOM].setBounds(l, t, l + widths[BOTTOM], t + heights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shifts the text by half of what the icons add on each axis, so the combined icon and text
     * group is centered. Example with only a left icon of width 40 and padding 10: dx is 25, the
     * text center moves 25 right, and the icon, drawn on the same shifted canvas, ends 10 before
     * the text, so the group reaches equally far on either side of the original center.
     */
    private void translateText(Canvas canvas, int drawablePadding) {
        int dx, dy;
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            // With icons on both sides each already has its own padding, so only the width
            // difference matters: widths 40 and 20 give dx 10.
            dx = (widths[LEFT] - widths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            dx = (widths[LEFT] + drawablePadding) / 2;
        } else if (drawables[RIGHT] != null) {
            dx = -(widths[RIGHT] + drawablePadding) / 2;
        } else {
            dx = 0;
        }
        // Same rule vertically: a top icon pushes the text down and a bottom icon pushes it up.
        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            dy = (heights[TOP] - heights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            dy = (heights[TOP] + drawablePadding) / 2;
        } else if (drawables[BOTTOM] != null) {
            dy = -(heights[BOTTOM] + drawablePadding) / 2;
        } else {
            dy = 0;
        }
        canvas.translate(dx, dy);
    }
}
