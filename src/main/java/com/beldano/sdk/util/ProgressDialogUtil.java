/*
 * Keeps one shared loading dialog for the whole process. Every show overload funnels into the
 * six-argument show, which builds a TranslucentLoadingDialog on first use, then updates its cancel
 * flags and two text lines and shows it. The dialog stays cached across calls, so the style picked
 * on the first show is kept until close() dismisses it and drops both references.
 * setDismissListener only reaches a dialog that already exists.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.beldano.sdk.ui.view.progress.TranslucentLoadingDialog;

public class ProgressDialogUtil {
    private static final ProgressDialogUtil INSTANCE = new ProgressDialogUtil();

    private Dialog loadingDialog;

    private TranslucentLoadingDialog translucentLoadingDialog;
    /**
     * These two strings select the mode; any translucency other than TRANSLUCANT, including null,
     * behaves like DEFAULT.
     */
    private final String DEFAULT = "default";
    private final String TRANSLUCANT = "translucant";

    private ProgressDialogUtil() {
    }

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        show(context, true);
    }

    public void show(Context context, boolean cancel) {
        show(context, null, cancel, cancel, DEFAULT, null);
    }


    /**
     * This is the only overload that passes newText in DEFAULT mode; it allows back-key cancel but
     * not touch-outside cancel.
     */
    public void show(Context context, String text, String newText) {
        show(context, text, true, false, DEFAULT, newText);
    }

    public void show(Context context, boolean cancel, boolean touchCancel) {
        show(context, null, cancel, touchCancel, TRANSLUCANT, null);
    }

    public void show(Context context, String text) {
        show(context, text, true, true, TRANSLUCANT, null);
    }

    public void show(Context context, String text, boolean cancel, boolean touchCancel) {
        show(context, text, cancel, touchCancel, TRANSLUCANT, null);
    }

    public void show(Context context, boolean cancel, String translucency) {
        show(context, null, cancel, cancel, translucency, null);
    }

    public void show(Context context, String text, boolean cancel, boolean touchCancel, String translucency, String newText) {
        // A destroyed context, or one that is not an Activity, returns without showing anything.
        if (ContextUtil.isDestroy(context)) return;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (translucency == null)
                translucency = DEFAULT;
            // A dialog is built only when none is cached. TRANSLUCANT uses the plain constructor;
            // any other mode passes the style that ResourceUtil looks up by name.
            if (loadingDialog == null) {
                if (translucency.equals(TRANSLUCANT)) {
                    loadingDialog = new TranslucentLoadingDialog(act);
                } else {
                    loadingDialog = new TranslucentLoadingDialog(act,ResourceUtil.getStyleId(act,"aw_dialog_custom_no_black_bg"));
                }
            }
            // These flags are applied on every call, so a reused dialog takes the flags of the
            // latest show.
            loadingDialog.setCancelable(cancel);
            loadingDialog.setCanceledOnTouchOutside(touchCancel);
            translucentLoadingDialog = (TranslucentLoadingDialog) loadingDialog;
            if (translucency.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewTextGone(true);
            }
            // A text equal to the TRANSLUCANT marker counts as no text, so the first line is
            // cleared.
            if (!TextUtils.isEmpty(text) && !text.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setText(text);
            } else {
                translucentLoadingDialog.setText("");
            }
            // The second line is filled only outside TRANSLUCANT mode. For example, show(ctx, "a",
            // "b") sets both lines, while show(ctx, "a") clears the second.
            if (!TextUtils.isEmpty(newText) && !translucency.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewText(newText);
            } else {
                translucentLoadingDialog.setNewText("");
            }
            // The dialog is not shown on a finishing Activity, and an exception from show() is
            // only logged.
            if (!act.isFinishing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    LogTool.e(e.getMessage());
                }
            }
        }
    }

    public void close() {
        if (loadingDialog != null) {
            // The dialog is dismissed only while its context is still usable, but both references
            // are cleared either way, so the next show builds a new dialog.
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil", e);
                }
            }
            loadingDialog = null;
            translucentLoadingDialog.stop();
            translucentLoadingDialog = null;
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            ((TranslucentLoadingDialog) loadingDialog).setDismissListener(dismissListener);
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
