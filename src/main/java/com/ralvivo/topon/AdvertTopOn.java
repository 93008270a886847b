/*
 * Wraps the TopOn ad SDK for one activity. OnApplication initialises the SDK with the app id and
 * key. OnCreate then builds the splash and reward helpers and the interstitial and banner from the
 * placement ids in AdvertParameter, so AdvertParameter.Init and OnApplication must run first.
 * Interstitial and banner events come back to this object as their listener, and results go to the
 * IAdvertResult given at construction. The interstitial is loaded ahead of time and reloaded after
 * each close or failed show; the banner loads only when it is added to the screen.
 */
package com.ralvivo.topon;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * TopOn facade: splash and reward through SplashAd and RewardedAd, interstitial and banner here, on
 * the placement ids of AdvertParameter.
 */
public class AdvertTopOn implements ATInterstitialListener, ATBannerListener {

    public static String TAG = "AdvertTopOn";
    public IAdvertResult advertResult;
    private Application app;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds this
     * object; Handler() with no looper argument throws if that thread has none.
     */
    public Handler handler;
    Activity ctx;

    private String appId;
    private String appKey;

    private SplashAd splash;
    private RewardedAd reward;
    private ATInterstitial interstitial;
    private ATBannerView banner;
    /**
     * Place of the last interstitial shown, kept until its close event so the close can be
     * reported with it; empty before the first show.
     */
    private String interPlace = "";

    public AdvertTopOn(String appId, String appKey, IAdvertResult advertResult) {
        this.appId = appId;
        this.appKey = appKey;
        this.advertResult = advertResult;
        this.handler = new Handler();
    }

    public void OnApplication(Application app) {
        this.app = app;
        // The SDK must be initialised here before OnCreate creates any ad objects.
        ATSDK.init(app, appId, appKey);
    }

    public void OnCreate(Activity ctx) {
        this.ctx = ctx;

        // The placement ids are read at this point, so Init must have set them by now; otherwise
        // every ad gets an empty id.
        splash = new SplashAd(this, AdvertParameter.SplashUnitId);
        reward = new RewardedAd(this, AdvertParameter.RewardUnitId);
        splash.OnActCreate();
        reward.OnActCreate();
        reward.OnIronSrcInit();

        interstitial = new ATInterstitial(ctx, AdvertParameter.InterstitialUnitId);
        interstitial.setAdListener(this);
        // Loading at once lets a later AdvertInterstitialShow find an ad ready.
        interstitial.load();

        banner = new ATBannerView(ctx);
        banner.setPlacementId(AdvertParameter.BannerUnitId);
        // The banner is only configured here; its load waits for AdvertBannerShow.
        banner.setBannerAdListener(this);
    }

    public void OnPause() {
    }

    public void OnResume() {
    }

    /** Unity calls this on its own thread, so the views are touched on the UI thread. **/
    public void OnHideSplash() {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splash.HideSplash();
            }
        });
    }

    public void AdvertBannerShow() {
        Log.d(TAG, "AdvertBannerShow");
        // A null parent means the banner is not on screen. A second show while it is attached does
        // nothing, so the view is not added twice (adding a view that already has a parent throws)
        // and not reloaded.
        if (banner.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            TouTiaoUtil.addAdView(ctx, banner, params);
            banner.loadAd();
        }
    }

    public void AdvertBannerHide() {
        Log.d(TAG, "AdvertBannerHide");
        // removeAdView does nothing when the banner has no parent, so a hide before any show or a
        // second hide changes nothing.
        TouTiaoUtil.removeAdView(ctx, banner);
    }

    public boolean AdvertInterstitialIsReady(String place) {
        return interstitial.isAdReady();
    }

    public void AdvertInterstitialShow(String place) {
        Log.d(TAG, "AdvertInterstitialShow " + place);
        // A ready ad is shown and its place saved for the close callback, and onInterstitialAdShow
        // later reports true. Otherwise false is reported at once and a load starts so that a
        // later call may succeed.
        if (interstitial.isAdReady()) {
            interPlace = place;
            interstitial.show(ctx);
        } else {
            advertResult.OnInterstitialResult(false);
            interstitial.load();
        }
    }

    public boolean AdvertRewardIsReady(String place, String scene) {
        return reward.IsReady();
    }

    public void AdvertRewardShow(String place, String scene) {
        reward.Show(place, scene);
    }

    public void AdvertRewardBadgeCheck(String place, String... arrayId) {
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.i(TAG, "onInterstitialAdLoaded");
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        // Success is reported when the ad is actually shown, not when show is called.
        advertResult.OnInterstitialResult(true);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        advertResult.OnAdInterstitialClose(info, interPlace);
        // Reloading after every close lets the next show find an ad ready.
        interstitial.load();
    }

    @Override
    public void onBannerLoaded() {
        Log.i(TAG, "onBannerLoaded");
    }

    @Override
    public void onBannerShow(ATAdInfo info) {
        Log.i(TAG, "onBannerShow " + info.getTopOnPlacementId());
    }
}
