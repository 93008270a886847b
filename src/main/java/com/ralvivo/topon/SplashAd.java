/*
 * Shows a splash ad for an AdvertTopOn owner inside a full-screen transparent container that
 * TouTiaoUtil adds to the owner's context. OnActCreate builds the container when none exists, then
 * either shows a ready ad or starts a load, after which onAdLoaded shows it. Dismissal and a load
 * error both go through HideSplash, which removes the container and tells advert.advertResult that
 * the splash is gone.
 */
package com.ralvivo.topon;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class SplashAd implements ATSplashAdListener {
    private ATSplashAd splashAd;

    protected FrameLayout mSplashContainer;

    private AdvertTopOn advert;
    private String adUnit;

    public SplashAd(AdvertTopOn advert, String adUnit)
    {
        this.advert = advert;
        this.adUnit = adUnit;
    }

    public void OnActCreate()
    {
        // The container is created only when none exists; HideSplash nulls it, so a later call
        // builds a new one.
        if (null == this.mSplashContainer)
        {
            this.mSplashContainer = new FrameLayout(this.advert.ctx);
            this.mSplashContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams layoutParams = new
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            TouTiaoUtil.addAdView(this.advert.ctx, this.mSplashContainer,layoutParams);
        }

        // A new ad object is made on every call.
        splashAd = new ATSplashAd(this.advert.ctx, adUnit, null, this, 3000);

        if (splashAd.isAdReady()) {
            Log.i(AdvertTopOn.TAG, "SplashAd is ready to show.");
            if (this.mSplashContainer != null) {
                splashAd.show(this.advert.ctx, this.mSplashContainer);
            }
        } else {
            Log.i(AdvertTopOn.TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    public void OnInit()
    {

    }

    public void HideSplash()
    {
        if (this.mSplashContainer != null)
        {
            // Removing and nulling the container also stops a later onAdLoaded from showing the
            // ad.
            this.mSplashContainer.setVisibility(View.GONE);
            TouTiaoUtil.removeAdView(this.advert.ctx, this.mSplashContainer);
            this.mSplashContainer = null;
        }
        // Notified on every call, even when the container was already removed.
        this.advert.advertResult.OnAdvertSplashHide();
    }

    @Override
    public void onAdLoaded() {
        // A load that finishes after HideSplash finds no container and shows nothing.
        if (this.mSplashContainer != null) {
            splashAd.show(this.advert.ctx, this.mSplashContainer);
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        this.HideSplash();
    }

    @Override
    public void onNoAdError(AdError atError) {
        Log.e(AdvertTopOn.TAG, "onNoAdError:" + atError.getFullErrorInfo());
        this.HideSplash();
    }
}
