// Stand-in for TopOn's ATRewardVideoAd (TopOn's SDK is not served here): a load always fills; a show
// plays at once and fires PlayStart, PlayEnd, onReward and Closed; with closeEarly set, the viewer
// closes the video before its end: PlayStart then Closed, no onReward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

public class ATRewardVideoAd extends StandInAd {
    /** Run setting: the viewer closes each video before its reward. */
    public static boolean closeEarly = false;

    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super("ATRewardVideoAd", placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill();
    }

    public void show(Activity activity) {
        play();
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    protected void onShow(ATAdInfo info) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(info);
            if (!closeEarly) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
            listener.onRewardedVideoAdClosed(info);
        }
    }
}
