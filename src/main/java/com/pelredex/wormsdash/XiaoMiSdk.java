/*
 * Bridges the game's sdk calls to AdvertTopOn and XiaoMiAnaly, and relays ad results back to
 * MainActivity. The constructor loads the saved no-ads flag and builds both helpers. OnApplication
 * is called first, then OnCreate. OnCreate stores the activity that the ITopOnResult callbacks
 * call into, so those callbacks depend on it having run. Of the ad calls, only the interstitial is
 * gated by noAds.
 */
package com.pelredex.wormsdash;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.zenbevio.app_module_core.ISdkUnity;
import com.zenbevio.sdk.TopOnParameter;
import com.zenbevio.sdk.XiaoMiAnaly;
import com.zenbevio.sdk_shareit_topon.AdvertTopOn;
import com.zenbevio.sdk_shareit_topon.ITopOnResult;

import org.json.JSONObject;

public class XiaoMiSdk implements ISdkUnity, ITopOnResult {

    private MainActivity game;
    /**
     * Cached copy of the stored flag, set from PreferenceUtil in the constructor and by SetNoAds.
     */
    private boolean noAds;
    public XiaoMiAnaly analy;
    private AdvertTopOn advert;
    public Handler handler;

    public XiaoMiSdk() {
        noAds = PreferenceUtil.GetNoAds();
        // Handler() binds to the current thread's Looper, so this object must be built on a thread
        // that has one, such as the main thread in MainApp.onCreate.
        handler = new Handler();
        analy = new XiaoMiAnaly();
        advert = new AdvertTopOn(analy,  TopOnParameter.TopOnAppId,
                                         TopOnParameter.TopOnAppKey,
                                         TopOnParameter.FlurryKey,
                                         this);
    }

    @Override
    public void OnApplication(Application app) {
        analy.OnApplication(app);
        advert.OnApplication(app);
    }

    @Override
    public void OnCreate(Activity activity) {
        game = (MainActivity) activity;
        advert.OnCreate(activity);
        analy.OnCreate(activity);
        // The banner starts hidden every time an activity is created.
        AdvertBannerHide();
    }

    @Override
    public void OnPause() { advert.OnPause(); }

    @Override
    public void OnResume() {
        advert.OnResume();
    }

    @Override
    public void OnHideSplash() {
    }
    @Override
    public void AdvertBannerShow() {
        advert.AdvertBannerShow();
    }

    @Override
    public void AdvertBannerHide() {
        advert.AdvertBannerHide();
    }

    /**
     * Called from MainActivity.OnPaySuccess. It saves the flag first, then sets the cached copy so
     * later interstitials are skipped immediately, then hides the banner.
     */
    public void SetNoAds(){
        PreferenceUtil.SetNoAds();
        noAds = true;
        AdvertBannerHide();
    }

    @Override
    public void AdvertInterstitialShow(String scenes) {
        // Reward videos are not gated here, so they can still be shown after the noad purchase.
        if (noAds) return;
        advert.AdvertInterstitialShow(scenes);
    }

    @Override
    public boolean  AdvertInterstitialIsReady(String scenes) {
        return advert.AdvertInterstitialIsReady(scenes);
    }

    @Override
    public void AdvertRewardShow(String key, String scenesIndex) {
        advert.AdvertRewardShow(key,scenesIndex);
    }

    @Override
    public boolean  AdvertRewardIsReady(String key, String scenesIndex) {
       return advert.AdvertRewardIsReady(key,scenesIndex);
    }

    @Override
    public void AdvertRewardBadgeCheck(String key, String ... tags) {
        advert.AdvertRewardBadgeCheck(key,tags);
    }

    @Override
    public void AnalyzeLog(String logName, JSONObject jsonParm) {
        // Three event names map to dedicated level and rating logs. For example, "AppRate" with
        // {"star":3} logs the bad-rating event because the threshold is 4. Any other name is
        // copied key by key.
        if ("GameStart".equals(logName)) {
            analy.LogLvlStart();
        } else if ("GameOver".equals(logName)) {
            // optInt gives 0 when "time" is missing.
            analy.LogLvlEnd(jsonParm.optInt("time"));
        } else if ("AppRate".equals(logName)) {
            analy.LogOtherRate(jsonParm.optInt("star"));
        } else {
            analy.AnalyzeLog(logName,jsonParm);
        }

    }

    @Override
    public void OnAdvertRewardNoFill() {
        game.OnAdvertRewardNoFill();
    }

    @Override
    public void OnInterstitialResult(boolean loadResult) {
        if (loadResult) game.OnAdvertInterstitialOk();
    }

    @Override
    public void OnRewardResult(ATAdInfo atAdInfo) {
        // Non-null ad info counts as an earned reward. Null is reported as the video being closed
        // without a reward.
        if (atAdInfo != null) {game.OnAdvertRewardOk();}
        else                  {game.OnAdvertRewardClose(); }
    }
}
