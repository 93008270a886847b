// Stand-in for androidx.recyclerview's RecyclerView (not served here): a small working replacement.
// It inflates and binds one row per item as a direct child view, lays the rows out in a line
// (orientation from the LinearLayoutManager) and scrolls them by drag when they overflow.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    /** One holder per adapter position; holder i's itemView is child i. */
    private final List<ViewHolder> holders = new ArrayList<>();

    private final int touchSlop;
    /** Length of the rows along the scroll axis, margins included, from the last measure. */
    private int contentLength;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.observers.remove(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        adapter = newAdapter;
        if (adapter != null) {
            adapter.observers.add(this);
            bindRows(adapter);
        }
    }

    /**
     * Re-binds every position, reusing the rows already made and creating or removing rows so
     * there is one per item.
     */
    @SuppressWarnings("unchecked")
    private <VH extends ViewHolder> void bindRows(Adapter<VH> a) {
        int count = a.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            VH holder;
            if (i < holders.size()) {
                holder = (VH) holders.get(i);
            } else {
                // viewType is always 0 here, and each position keeps its own holder, whereas the
                // library's RecyclerView passes getItemViewType(position) and reuses holders
                // across positions.
                holder = a.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            a.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        // With no layout manager this stub still lays rows out vertically, whereas the library's
        // RecyclerView skips layout until one is set.
        return layoutManager == null || layoutManager.canScrollVertically();
    }

    private boolean isReversed() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int length = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int marginW = lp.leftMargin + lp.rightMargin;
            int marginH = lp.topMargin + lp.bottomMargin;
            int childW = vertical ? getChildMeasureSpec(widthSpec, padW + marginW, lp.width)
                    : scrollAxisSpec(widthSpec, padW + marginW, lp.width);
            int childH = vertical ? scrollAxisSpec(heightSpec, padH + marginH, lp.height)
                    : getChildMeasureSpec(heightSpec, padH + marginH, lp.height);
            child.measure(childW, childH);
            if (vertical) {
                length += child.getMeasuredHeight() + marginH;
                cross = Math.max(cross, child.getMeasuredWidth() + marginW);
            } else {
                length += child.getMeasuredWidth() + marginW;
                cross = Math.max(cross, child.getMeasuredHeight() + marginH);
            }
        }
        contentLength = length;
        int width = resolveSize(Math.max((vertical ? cross : length) + padW, getSuggestedMinimumWidth()), widthSpec);
        int height = resolveSize(Math.max((vertical ? length : cross) + padH, getSuggestedMinimumHeight()), heightSpec);
        setMeasuredDimension(width, height);

        // Rows that match the parent across the list take the list's final cross size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (vertical && lp.width == LayoutParams.MATCH_PARENT) {
                int w = Math.max(0, width - padW - lp.leftMargin - lp.rightMargin);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else if (!vertical && lp.height == LayoutParams.MATCH_PARENT) {
                int h = Math.max(0, height - padH - lp.topMargin - lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    /** Along the scroll axis a wrap_content row gets all the room it wants. */
    private static int scrollAxisSpec(int parentSpec, int used, int childSize) {
        if (childSize >= 0) {
            return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childSize == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            int size = Math.max(0, MeasureSpec.getSize(parentSpec) - used);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        boolean reversed = isReversed();
        int count = getChildCount();
        // A reversed list puts item 0 at the far end.
        int pos = reversed ? Math.max(0, viewportLength() - contentLength) : 0;
        for (int n = 0; n < count; n++) {
            View child = getChildAt(reversed ? count - 1 - n : n);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (vertical) {
                int left = getPaddingLeft() + lp.leftMargin;
                int top = getPaddingTop() + pos + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                pos += lp.topMargin + h + lp.bottomMargin;
            } else {
                int left = getPaddingLeft() + pos + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                pos += lp.leftMargin + w + lp.rightMargin;
            }
        }
        scrollToOffset(vertical ? getScrollY() : getScrollX());
    }

    private int viewportLength() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxScroll() {
        return Math.max(0, contentLength - viewportLength());
    }

    private void scrollToOffset(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxScroll()));
        if (isVertical()) {
            scrollTo(0, clamped);
        } else {
            scrollTo(clamped, 0);
        }
    }

    private float touchPos(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    /** Takes the gesture from the rows once it moves past the touch slop along the list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = touchPos(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (maxScroll() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = touchPos(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging) {
                    int delta = (int) (lastTouch - touchPos(ev));
                    lastTouch -= delta;
                    scrollToOffset((isVertical() ? getScrollY() : getScrollX()) + delta);
                }
                break;
            // Lifting the finger just stops the scroll here, whereas the library's RecyclerView
            // flings on release with the gesture's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (!dragging && maxScroll() > 0 && Math.abs(touchPos(ev) - lastTouch) > touchSlop) {
            dragging = true;
            lastTouch = touchPos(ev);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Decides how the rows are laid out; LinearLayoutManager is the one provided. */
    public abstract static class LayoutManager {
        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }
    }

    /** Holds a row view; itemView is the row's root. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null itemView is accepted here, whereas the library's ViewHolder throws
            // IllegalArgumentException for it.
            this.itemView = itemView;
        }
    }

    /**
     * Makes and binds rows. notifyDataSetChanged re-binds all rows of the lists showing this
     * adapter, so positions captured while binding stay right.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Binding happens at once inside this call, whereas the library's RecyclerView only marks
         * its views invalid and re-binds them on the next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.bindRows(this);
            }
        }
    }
}
