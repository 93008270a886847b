// Stand-in for TopOn's ATSplashAd (TopOn's SDK is not served here): a load always fills (onAdLoaded
// is posted on the main looper); a show plays at once and fires onAdShow then onAdDismiss. Ready is
// false until a load fills and false again after a show.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready = false;

    /** extra is unused here; the timeout is only logged, as a load always fills. */
    public ATSplashAd(Context context, String placementId, Object extra, ATSplashAdListener listener, int timeout) {
        this.placementId = placementId;
        this.listener = listener;
        Log.i(TAG, "new " + placementId + " timeout=" + timeout);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        Log.i(TAG, "show " + placementId + " ready=" + ready);
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            ATAdInfo info = new ATAdInfo(placementId);
            listener.onAdShow(info);
            listener.onAdDismiss(info);
        }
    }
}
