// Stand-in for Tencent's GDT user-action reporting (not served here): logs each call, sends nothing.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appId, String channelId) {
        Log.d(TAG, "init actionSetId=" + userActionSetId + " appId=" + appId + " channelId=" + channelId);
    }

    public static void logAction(String actionType) {
        Log.d(TAG, "logAction " + actionType);
    }

    public static void setUserUniqueId(String userId) {
        Log.d(TAG, "setUserUniqueId " + userId);
    }
}
