package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtil {

    /**
     * True for null, or for an Activity (also one wrapped, e.g. a dialog's context) that is
     * finishing or destroyed.
     */
    public static boolean isDestroy(Context context) {
        if (context == null) return true;
        Context ctx = context;
        while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
            Context base = ((ContextWrapper) ctx).getBaseContext();
            if (base == null || base == ctx) break;
            ctx = base;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
