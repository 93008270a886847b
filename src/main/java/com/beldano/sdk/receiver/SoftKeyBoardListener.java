package com.beldano.sdk.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard by comparing the visible height of the activity's decor view on
 * every layout pass. The listener is told the new keyboard height whenever it changes (0 when
 * the keyboard is hidden).
 */
public class SoftKeyBoardListener {

    /**
     * 键盘高度变化回调
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardHeightChange(int height);
    }

    private final View rootView;
    /**
     * The largest visible height seen so far, taken as the height without a keyboard.
     */
    private int fullVisibleHeight;
    private int keyBoardHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (visibleHeight > fullVisibleHeight) {
                    fullVisibleHeight = visibleHeight;
                }
                // The keyboard takes the space the visible frame lost.
                int height = fullVisibleHeight - visibleHeight;
                if (height != keyBoardHeight) {
                    keyBoardHeight = height;
                    if (listener != null) {
                        listener.keyBoardHeightChange(height);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.listener = listener;
    }
}
