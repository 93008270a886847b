// Stand-in for Tencent's GDT ActionUtils (not served here): logs each report, sends nothing.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onLogin(String type, boolean isSuccess) {
        Log.d(TAG, "onLogin type=" + type + " ok=" + isSuccess);
    }

    public static void onRegister(String type, boolean isSuccess) {
        Log.d(TAG, "onRegister type=" + type + " ok=" + isSuccess);
    }

    public static void onAddPaymentChannel(String type, boolean isSuccess) {
        Log.d(TAG, "onAddPaymentChannel type=" + type + " ok=" + isSuccess);
    }
}
