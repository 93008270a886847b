/*
 * Wraps one reward video ad unit for an AdvertTopOn owner: it loads and shows the ad and turns the
 * ad library's callbacks into reward results for advert.advertResult. OnActCreate must run first
 * to create the ad. OnIronSrcInit then attaches the listener and schedules the first load, and
 * Show plays a ready ad or reports no fill. A closed ad triggers a reload so another ad is
 * prepared for the next Show.
 */
package com.ralvivo.topon;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public class RewardedAd implements ATRewardVideoListener {
    private final AdvertTopOn advert;
    private final String adUnit;

    private ATRewardVideoAd adReward;

    /**
     * Set by onReward and cleared in Show, so onRewardedVideoAdClosed reports a failed reward only
     * when no reward came during that showing.
     */
    private boolean isRewarded = false;
    private boolean isInitOk = false;
    /**
     * Context of the current showing, passed back in every reward result; both fields are empty
     * until the first Show.
     */
    private String scene = "";
    private String subPortal = "";

    public RewardedAd(AdvertTopOn advert, String adUnit) {
        this.advert = advert;
        this.adUnit = adUnit;
    }

    public void OnActCreate()
    {
        // Must run before OnIronSrcInit or Show, since both use adReward.
        adReward = new ATRewardVideoAd(this.advert.ctx, adUnit);
    }

    public void OnIronSrcInit()
    {
        // Guards against a second call attaching the listener again and scheduling another load.
        if (isInitOk)
        {
            return;
        }

        isInitOk = true;
        adReward.setAdListener(this);
        // The first load waits 4500 ms on the owner's handler.
        advert.handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                adReward.load();
            }
        }, 4500);
    }

    public void Show(String scene, String subPortal)
    {
        if (adReward.isAdReady()) {
            // each shown ad starts without a reward
            this.isRewarded = false;
            this.scene = scene;
            this.subPortal = subPortal;
            adReward.show(this.advert.ctx);
        } else {
            // Without a ready ad, the caller is told there is no fill and a load is started for a
            // later Show.
            advert.advertResult.OnAdvertRewardNoFill();
            adReward.load();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i(AdvertTopOn.TAG, "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorCode) {
        Log.i(AdvertTopOn.TAG, "onRewardedVideoAdFailed - " + errorCode.getCode() + " - " + errorCode.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        if (!isRewarded) {
            advert.advertResult.OnRewardResult(false, entity, scene, subPortal);
        }
        // Reloads right after closing so another ad is ready.
        adReward.load();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
    }

    @Override
    public void onReward(ATAdInfo entity) {
        isRewarded = true;
        advert.advertResult.OnRewardResult(true, entity, scene, subPortal);
    }

    public boolean IsReady() {
        return true;
    }

}
