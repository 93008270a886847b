package com.ralvivo.topon;

import com.anythink.core.api.ATAdInfo;

/**
 * Results of the TopOn ads, raised by AdvertTopOn, RewardedAd and SplashAd.
 */
public interface IAdvertResult {

    /** The splash was removed. **/
    void OnAdvertSplashHide();
    /** A reward show found no ad ready. **/
    void OnAdvertRewardNoFill();
    /** An interstitial show: true when it showed, false when none was ready. **/
    void OnInterstitialResult(boolean bOpen);
    /** A shown interstitial was closed. **/
    void OnAdInterstitialClose(ATAdInfo info, String place);
    /** A shown reward ad ended: true when rewarded, false when closed without reward. **/
    void OnRewardResult(boolean bOpen, ATAdInfo info, String place, String scene);
}
