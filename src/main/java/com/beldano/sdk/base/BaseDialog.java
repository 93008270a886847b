/*
 * Dialog base created through its Builder. The builder resolves a live context, takes or inflates
 * the content view, and collects gravity, size, animation and outside-touch settings; build() then
 * applies a style looked up by name. onCreate pushes those settings into the window, show()
 * registers the dialog with DialogManage under className, and dismiss() removes it. Both show and
 * dismiss keep the window non-focusable while SystemBarUtil hides the bottom UI.
 */
package com.beldano.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

/**
 * <pre>
 *    desc   : 对话框基类
 * </pre>
 */
public class BaseDialog extends Dialog {
    private final boolean cancelTouchOut, isFullScreen;
    public String className;
    public boolean isHint;
    /**
     * When true, dismiss leaves the DialogManage entry for className in place. It is volatile so
     * that a value written on another thread is seen by dismiss.
     */
    public volatile boolean isRepeatDelete;
    private final View view;
    private final int gravity, styleAnimations, height, width;

    private BaseDialog(Builder builder, int res) {
        super(builder.mContext, res);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        isFullScreen = builder.isFullScreen;
        gravity = builder.gravity;
        className = builder.className;
    }

    private BaseDialog(Builder builder) {
        super(builder.mContext);
        view = builder.mView;
        cancelTouchOut = builder.cancelTouchOut;
        height = builder.height;
        width = builder.width;
        styleAnimations = builder.styleAnimations;
        isFullScreen = builder.isFullScreen;
        gravity = builder.gravity;
        className = builder.className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchOut);
        Window window = getWindow();
        if (window != null) {
            if (styleAnimations != 0) window.setWindowAnimations(styleAnimations);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dims the content behind the dialog to 30%. The value takes effect only with
            // FLAG_DIM_BEHIND, which is set after the attributes.
            lp.dimAmount = 0.3f;
            lp.gravity = gravity;

            // Both default to WRAP_CONTENT. A width set through widthDp arrives here already
            // converted to pixels by DensityUtil.
            lp.height = height;
            lp.width = width;
            window.setAttributes(lp);
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The Builder fixes isFullScreen to true, so any dialog with a window takes this path. The
        // window is made non-focusable before it appears, so it does not take focus until the
        // bottom UI has been hidden.
        if (isFullScreen && window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        if (isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            // Clearing the flag afterwards lets the dialog take focus and key input again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        DialogManage.addDialog(this, className);
    }

    @Override
    public void dismiss() {
        Window window = getWindow();
        if (isFullScreen && window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.dismiss();
        // Skipped when isRepeatDelete is true, so the DialogManage entry for className survives
        // this dismissal.
        if (!isRepeatDelete)
            DialogManage.deleteDialog(className);
        if (isFullScreen && window != null) {
            SystemBarUtil.hideBottomUIMenu(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Collects dialog settings. The constructor has to run first because it fixes the context and
     * the content view; addViewOnclick then searches that view, and build() reads the style from
     * that context.
     */
    public static final class Builder {
        private Context mContext;
        private View mView;
        private final String className;
        private boolean cancelTouchOut = false;
        private final boolean isFullScreen = true;
        private int gravity = Gravity.CENTER, height = ViewGroup.LayoutParams.WRAP_CONTENT, width = ViewGroup.LayoutParams.WRAP_CONTENT, styleAnimations;

        public Builder(Context context, View view, String className) {
            this.className = className;
            mContext = context;
            // When ContextUtil reports the given context as null or destroyed,
            // AwSDKManage.mActivity is used if it is alive. Otherwise the constructor returns
            // without setting the view.
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwSDKManage.mActivity))
                    return;
                mContext = AwSDKManage.mActivity;
            }
            mView = view;
        }

        public Builder(Context context, String layoutName, String className) {
            this.className = className;
            mContext = context;
            if (ContextUtil.isDestroy(context)) {
                LogTool.e("context is null/destroy!");
                if (ContextUtil.isDestroy(AwSDKManage.mActivity))
                    return;
                mContext = AwSDKManage.mActivity;
            }
            // Inflated with no parent, so the layout root's own size attributes are dropped; the
            // dialog's size comes from height and width instead.
            mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null);
        }

        public Builder setWindowAnimations(int styleAnimations) {
            this.styleAnimations = styleAnimations;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder widthDp(int widthDp) {
            this.width = DensityUtil.dp2px(widthDp);
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Searches the held content view for the id. Each call replaces any listener set earlier
         * on that view.
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            mView.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public Builder cancelTouchOut(boolean cancel) {
            cancelTouchOut = cancel;
            return this;
        }

        public BaseDialog build() {
            int res = ResourceUtil.getStyleId(mContext, "aw_DialogAppTheme");
            return new BaseDialog(this, res);
        }
    }
}
