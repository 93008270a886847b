// Stand-in for the ByteDance AppLog GameReportHelper (not served here): logs each report, sends nothing.
package com.bytedance.applog;

import android.util.Log;

/**
 * Only logs each event to Logcat; unlike the AppLog helper, it reports nothing to analytics.
 */
public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventLogin(String type, boolean isSuccess) {
        Log.d(TAG, "onEventLogin type=" + type + " ok=" + isSuccess);
    }

    public static void onEventRegister(String type, boolean isSuccess) {
        Log.d(TAG, "onEventRegister type=" + type + " ok=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.d(TAG, "onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " ok=" + isSuccess + " amount=" + amount);
    }
}
