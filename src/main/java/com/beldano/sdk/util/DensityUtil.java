/*
 * Converts dp to px with the app's display density, or the system's before the app is set.
 */
package com.beldano.sdk.util;

import android.content.res.Resources;

import com.beldano.sdk.AwSDKManage;

public class DensityUtil {

    public static int dip2px(float dpValue) {
        // Adding 0.5 rounds half up: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * density() + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    private static float density() {
        Resources resources = AwSDKManage.mApplication != null
                ? AwSDKManage.mApplication.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }
}
