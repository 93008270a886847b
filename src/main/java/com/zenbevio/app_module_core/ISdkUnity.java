/*
 * Contract for the SDK layer: lifecycle hooks, splash hiding, banner, interstitial and reward ad
 * control, and analytics logging. BaseGameAct calls OnResume and OnPause, and AsakaBridge drives
 * the ad, splash and logging methods.
 */
package com.zenbevio.app_module_core;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

public interface ISdkUnity{
	//Activity
	void OnApplication(Application app);
	void OnCreate(Activity act);
	void OnResume();
	void OnPause();
	//Splash
	void OnHideSplash();
	//Advert Client
	void AdvertBannerShow();
	void AdvertBannerHide();
	void AdvertInterstitialShow(String ScenePortal);
	boolean AdvertInterstitialIsReady(String ScenePortal);
	void AdvertRewardShow(String ScenePortal,String SubPortal);
	boolean AdvertRewardIsReady(String ScenePortal,String SubPortal);
	void AdvertRewardBadgeCheck(String ScenePortal,String... SubPortals);
	void AnalyzeLog(String category,JSONObject para);
}
