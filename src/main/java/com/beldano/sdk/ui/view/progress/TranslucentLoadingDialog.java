/*
 * Shows a translucent loading dialog with a spinning progress drawable and two optional lines of
 * text. The setters only store values in fields, and onCreate, which runs when the dialog is first
 * shown, reads them to set up the views, so they must be called before the first show to take
 * effect. Cancelling the dialog also notifies an optional dismiss listener, and stop halts the
 * spinner without closing the dialog.
 */
package com.beldano.sdk.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 半透明加载框
 */
public class TranslucentLoadingDialog extends Dialog {
    private ImageView mProgressBar;
    private ProgressDrawable mProgressDrawable;
    private String mMessage;
    private String mNewText;
    private boolean newTextGone;
    private ProgressDialogUtil.DismissListener mDismissListener;
    /**
     * Integer.MIN_VALUE marks that no color was chosen, so onCreate keeps the layout's text color;
     * passing that exact int to setTextColor has the same effect.
     */
    private int color = Integer.MIN_VALUE;

    public TranslucentLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TranslucentLoadingDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "aw_TranslucentDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "aw_loadingdialog_layout"));
        TextView tipTextView = findViewById(ResourceUtil.getId(getContext(), "loadingdialog_msg"));
        TextView newText = findViewById(ResourceUtil.getId(getContext(), "aw_tv_loading"));
        mProgressBar = findViewById(ResourceUtil.getId(getContext(), "aw_common_empty_progressbar_iv"));
        // The progress drawable is tinted white and started as soon as the content is built.
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(),
                ResourceUtil.getColorId(getContext(), "aw_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);
        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        } else {
            Drawable d = mProgressBar.getDrawable();
            if (d instanceof Animatable) {
                ((Animatable) d).start();
            } else {
                mProgressBar.animate().rotation(36000).setDuration(100000);
            }
        }
        if (newTextGone) {
            newText.setVisibility(View.GONE);
        }
        // A null or empty message hides the first line entirely rather than showing a blank line.
        if (TextUtils.isEmpty(mMessage)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(mMessage);
        }
        // An empty second-line text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(mNewText)) {
            newText.setText(mNewText);
        }
        if (color != Integer.MIN_VALUE) {
            tipTextView.setTextColor(color);
        }
    }

    @Override
    public void cancel() {
        // super.cancel dismisses the dialog, and the listener runs after that; only cancel reaches
        // the listener, and a direct dismiss call does not.
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    /**
     * Only stored; it has no effect on a dialog that has already been created.
     */
    public void setText(String message) {
        this.mMessage = message;
    }

    public void setNewText(String message) {
        this.mNewText = message;
    }

    /**
     * 设置是否隐藏第二行文本
     */
    public void setNewTextGone(boolean gone) {
        this.newTextGone = gone;
    }

    /**
     * Resolves the string resource through the context; an unknown id throws
     * Resources.NotFoundException.
     */
    public void setText(int message) {
        setText(getContext().getResources().getString(message));
    }

    public void setTextColor(@ColorInt int color) {
        this.color = color;
    }

    public void setDismissListener(ProgressDialogUtil.DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    /**
     * Stops the spinner animation but leaves the dialog showing; it reads the progress views that
     * onCreate sets up.
     */
    public void stop() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable d = mProgressBar.getDrawable();
            if (d instanceof Animatable) {
                ((Animatable) d).stop();
            } else {
                mProgressBar.animate().rotation(0).setDuration(300);
            }
        }
    }
}
