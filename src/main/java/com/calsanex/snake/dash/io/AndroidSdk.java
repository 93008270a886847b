/*
 * Bridges the game's ISdkUnity calls to the ad wrapper, the analytics wrapper and AWSdk, and
 * receives ad results through IAdvertResult. The constructor reads the stored no-ads flag and
 * records the first-launch time. Lifecycle calls are forwarded to all three helpers. AnalyzeLog
 * sends some events to AWSdk and the rest to analytics. Ad results are passed back to
 * MainActivity, which OnCreate stores, so those callbacks need OnCreate to have run.
 */
package com.calsanex.snake.dash.io;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.ralvivo.topon.AdvertTopOn;
import com.ralvivo.topon.IAdvertResult;
import com.calsanex.umeng.AndroidAnaly;
import com.zenbevio.app_module_core.ISdkUnity;

import org.json.JSONObject;

public class AndroidSdk implements ISdkUnity, IAdvertResult {

    private AdvertTopOn advert;
    private boolean noAds = false;
    /**
     * Bound to the looper of the constructing thread (MainApp.onCreate), so AWSdk's delayed login
     * tasks run there.
     */
    public  Handler             handler      = new Handler();
    public  AWSdk iWan;
    public  AndroidAnaly analy;
    private MainActivity game;

    public AndroidSdk()
    {
        // noAds is checked only before interstitials; banners are hidden when it is set, and
        // rewarded ads are not gated.
        noAds = PreferenceUtil.GetNoAds();
        iWan = new AWSdk(this);
        analy = new AndroidAnaly();

        advert = new AdvertTopOn("YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY", this);

        // Writes only when no first-launch time is stored yet.
        PreferenceUtil.SetRegTime();
    }


    @Override
    public void OnApplication(Application application) {
        analy.OnApplication(application);
        advert.OnApplication(application);
    }

    @Override
    public void OnCreate(Activity activity) {
        // The cast requires the activity to be MainActivity.
        game = (MainActivity)activity;
        advert.OnCreate(activity);
        analy.OnCreate(activity);
        AdvertBannerHide();

        iWan.OnCreate(activity);
    }

    @Override
    public void OnPause()
    {
        advert.OnPause();
        analy.OnPause();
        iWan.onPause();
    }

    @Override
    public void OnResume()
    {
        advert.OnResume();
        analy.OnResume();
        iWan.onResume();
    }

    @Override
    public void OnHideSplash()
    {
        advert.OnHideSplash();
        iWan.OnHideSplash();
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
     * Saves the flag first so it holds after a restart, then hides the banner at once.
     */
    public void SetNoAds() {
        PreferenceUtil.SetNoAds();
        noAds = true;

        AdvertBannerHide();
    }

    @Override
    public void AdvertInterstitialShow(String place) {
        if (noAds) return;
        advert.AdvertInterstitialShow(place);
    }

    @Override
    public boolean AdvertInterstitialIsReady(String place) {
        return advert.AdvertInterstitialIsReady(place);
    }

    @Override
    public void AdvertRewardShow(String place, String scene) {
        advert.AdvertRewardShow(place, scene);
    }

    @Override
    public boolean AdvertRewardIsReady(String place, String scene) {
        return advert.AdvertRewardIsReady(place, scene);
    }

    @Override
    public void AdvertRewardBadgeCheck(String place, String... check) {
        advert.AdvertRewardBadgeCheck(place, check);
    }


    /**
     * Missing keys read as 0 or "". For example GameOver with {"time":30,"plays":5} calls
     * GamePlayReport(30,5) and LogLvlEnd(30). PlayerRole takes roleId from "plays".
     */
    @Override
    public void AnalyzeLog(String event, JSONObject json) {
       if ("GameStart".equals(event)) {
            analy.LogLvlStart();
        } else if ("GameOver".equals(event)) {
            int time = json.optInt("time");
            int level = json.optInt("plays");

            iWan.GamePlayReport(time, level);
            analy.LogLvlEnd(time);
        } else if ("AppRate".equals(event)) {
            int rate = json.optInt("star");
            analy.LogOtherRate(rate);
        } else if ("PlayerRole".equals(event))
        {
            int type = json.optInt("type");
            int level = json.optInt("level");
            String nickName = json.optString("nick");
            int roleId = json.optInt("plays");
            iWan.GameRoleReport(type, roleId, nickName, level);
        }
        else {
            analy.AnalyzeLog(event, json);
        }
    }

    @Override
    public void OnAdvertSplashHide() {

        iWan.OnAdvertSplashHide();
    }

    @Override
    public void OnAdvertRewardNoFill() {
        game.OnAdvertRewardNoFill();
    }

    @Override
    public void OnInterstitialResult(boolean bOpen) {
        if (bOpen) {
            game.OnAdvertInterstitialOk();
        }
    }

    @Override
    public void OnAdInterstitialClose(ATAdInfo info, String place) {
        String adId = info.getTopOnPlacementId();
    }
    @Override
    public void OnRewardResult(boolean bOpen, ATAdInfo info, String place, String scene) {
        String adId = info.getTopOnPlacementId();
        // For example place "ExitDlg" plus scene "Exit" gives "ExitDlgExit". That result is
        // skipped, so neither the game nor AWSdk hears of it.
        String sceneRead = place + scene;
        // exit dialogs report nothing
        if (!"ExitDlgExit".equals(sceneRead) && !"OverDlgExit".equals(sceneRead)) {
            // Reports ad type 0 with status 1 when the reward opened and status 0 otherwise.
            if (bOpen) {
                game.OnAdvertRewardOk();
                iWan.ADReport(adId, 0, "TOPON", 1, sceneRead);
            } else {

                game.OnAdvertRewardClose();
                iWan.ADReport(adId, 0, "TOPON", 0, sceneRead);
            }
        }
    }
}
