package com.beldano.sdk.util;

import android.os.SystemClock;

/**
 * Guards against repeated clicks.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;

    // -1: no click accepted yet
    private static long lastClickTime = -1;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when called again within ms of the last accepted click; a fast click does not move
     * the interval's start.
     */
    public static synchronized boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
