// Stand-in for TopOn's ATSplashAd (TopOn's SDK is not served here): a load always fills; a show fires
// onAdShow, then counts down as a real splash does and fires onAdDismiss 5 s later (main-looper time).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

public class ATSplashAd extends StandInAd {
    private final ATSplashAdListener listener;

    /** extra is unused here; the timeout is only logged, as a load always fills. */
    public ATSplashAd(Context context, String placementId, Object extra, ATSplashAdListener listener, int timeout) {
        super("ATSplashAd", placementId);
        this.listener = listener;
        Log.i("ATSplashAd", "timeout=" + timeout);
    }

    public void loadAd() {
        fill();
    }

    public void show(Activity activity, ViewGroup container) {
        play();
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onShow(final ATAdInfo info) {
        if (listener != null) {
            listener.onAdShow(info);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDismiss(info);
                }
            }, 5000);
        }
    }
}
