// Stand-in for the Unity engine's UnityPlayer (not served here): logs each message and keeps it in a list.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    /** Every message the game would have received, in order, as {obj, method, value}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String value) {
        Log.d(TAG, "UnitySendMessage " + obj + "." + method + "(" + value + ")");
        messages.add(new String[]{obj, method, value});
    }
}
