// Part of the stand-in for TopOn's SDK (not served here), not a TopOn class: what the stand-in's
// full-screen ads share. A load always fills (onLoaded is posted on the main looper); ready is false
// until a load fills and false again once a show starts.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class StandInAd {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String tag;
    protected final String placementId;
    private boolean ready = false;

    protected StandInAd(String tag, String placementId) {
        this.tag = tag;
        this.placementId = placementId;
        Log.i(tag, "new " + placementId);
    }

    /** Called on the main looper once a load has filled. */
    protected abstract void onLoaded();

    /** Plays the ad, firing the listener's callbacks in a real ad's order. */
    protected abstract void onShow(ATAdInfo info);

    public boolean isAdReady() {
        return ready;
    }

    protected void fill() {
        Log.i(tag, "load " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                onLoaded();
            }
        });
    }

    protected void play() {
        Log.i(tag, "show " + placementId + " ready=" + ready);
        if (!ready) {
            return;
        }
        ready = false;
        onShow(new ATAdInfo(placementId));
    }
}
