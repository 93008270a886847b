package com.ralvivo.topon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts ad views over the activity's content and takes them off again.
 */
public class TouTiaoUtil {

    public static void addAdView(Activity activity, View view, ViewGroup.LayoutParams params) {
        activity.addContentView(view, params);
    }

    public static void removeAdView(Activity activity, View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
