/*
 * Keeps a count of started activities and derives the static isFront flag from it, so other code
 * can read foreground state without holding this object. A start raises the count and a stop
 * lowers it, and the flag follows whether the count is above zero.
 */
package com.beldano.sdk.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: isFront is true while at least one of its
 * activities is started.
 */
public class AWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static volatile boolean isFront = false;

    /**
     * Started activities not yet stopped. Opening a second activity before the first stops gives
     * 2, then 1 after the first stops, so isFront stays true across the switch.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        isFront = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives without a matching start, such
        // as for an activity started before this was registered.
        if (startedCount > 0) {
            startedCount--;
        }
        isFront = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
