/*
 * Limits a RecyclerView's height to a maximum read from a layout attribute, so it sizes to its
 * content up to that cap; with no cap set it measures like a plain RecyclerView.
 */
package com.beldano.sdk.ui.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.util.ResourceUtil;

/**
 * 设置最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Pixel cap; 0 or a negative value leaves measuring unchanged.
     */
    private int mMaxHeight;

    /**
     * This constructor skips initialize, so a view created in code has no cap.
     */
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "aw_MaxHeightRecyclerView"));
        // getLayoutDimension returns the default, 0 here, when the attribute is absent, and the
        // negative match_parent or wrap_content constants when those are given, so each of these
        // cases turns the cap off.
        mMaxHeight = ta.getLayoutDimension(ResourceUtil.getStyleableId(context,
                "aw_MaxHeightRecyclerView_maxHeight"), mMaxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // This replaces the parent's height spec with AT_MOST mMaxHeight, or the parent's own
            // limit if that is smaller. The list grows with its content up to it and then scrolls.
            int limit = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? mMaxHeight
                    : Math.min(mMaxHeight, MeasureSpec.getSize(heightSpec));
            // Example: a cap of 600 under an EXACTLY 400 spec gives AT_MOST 400, and under
            // UNSPECIFIED it gives AT_MOST 600.
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
