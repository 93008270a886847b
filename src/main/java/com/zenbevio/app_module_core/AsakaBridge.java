/*
 * Static entry points that route game requests to one of two places: ads, splash and analytics go
 * to the ISdkUnity held in sdk, while exit, social and pay go to the activity held in ctx.
 * Activity events travel back the other way, to Unity, through ctx.SendMsgToUnity. Both fields are
 * filled by OnActCreate, which BaseGameAct.onCreate calls, and any other method that runs before
 * it dereferences null. Ad show and hide calls, the store intent and the share intent are posted
 * to the UI thread with runOnUiThread, while readiness checks, badge checks and analytics run on
 * the caller's thread and return directly.
 */
package com.zenbevio.app_module_core;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

public class AsakaBridge {
	public static final String TAG = AsakaBridge.class.getSimpleName();
	/**
	 * Set only by OnActCreate and static, so each newly created activity replaces the one stored
	 * before it.
	 */
	private static BaseGameAct ctx;
	private static ISdkUnity sdk;
	public static void InitSdk() {
		Log.d(TAG,"InitSdk");
	}
	public static void OnActCreate(BaseGameAct act,ISdkUnity _sdk){
		ctx = act;
		sdk = _sdk;
	}

	//Advert
	public static void AdvertBannerShow() {
		Log.d(TAG,"AdvertBannerShow");
		// Posted so the SDK call runs on the activity's main thread; this method returns before
		// that call has run.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.AdvertBannerShow();
			}
		});
	}
	public static void AdvertBannerHide() {
		Log.d(TAG,"AdvertBannerHide");
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.AdvertBannerHide();
			}
		});
	}
	public static void AdvertInterstitialShow(final String ScenePortal ) {
		Log.d(TAG,"AdvertInterstitialShow "+ScenePortal);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.AdvertInterstitialShow(ScenePortal);
			}
		});
	}
	/**
	 * Unlike the show calls, this runs synchronously on the caller's thread so the boolean can be
	 * returned.
	 */
	public static boolean AdvertInterstitialIsReady(final String ScenePortal ) {
		Log.d(TAG,"AdvertInterstitialIsReady "+ScenePortal);
		return sdk.AdvertInterstitialIsReady(ScenePortal);
	}

	public static void AdvertRewardShow(final String ScenePortal,final String SubPortal) {
		Log.d(TAG,"AdvertRewardShow "+ScenePortal);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.AdvertRewardShow(ScenePortal,SubPortal);
			}
		});
	}
	public static boolean AdvertRewardIsReady(final String ScenePortal,final String SubPortal) {
		Log.d(TAG,"AdvertRewardIsReady "+ScenePortal);
		return sdk.AdvertRewardIsReady(ScenePortal,SubPortal);
	}
	/**
	 * SubPortals is passed through as is; with no extra arguments it is an empty array, not null.
	 */
	public static void AdvertRewardBadgeCheck(final String ScenePortal,String... SubPortals) {
		Log.d(TAG,"AdvertRewardBadgeCheck "+ScenePortal);
		sdk.AdvertRewardBadgeCheck(ScenePortal,SubPortals);
	}
	//App
	public static void AppGameExit() {
		Log.d(TAG,"AppGameExit");
		// Sends the app to the home screen rather than finishing at once; BaseGameAct.ExitGame
		// finishes later only if the activity stays stopped.
		ctx.ExitGame();
	}
	public static void AppSplashClose() {
		Log.d(TAG,"AppSplashClose");
		sdk.OnHideSplash();
	}
	public static void AppStar() {
		Log.d(TAG,"AppStar");
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String pkg_name = BaseGameApp.instance().getPackageName();
				// Tries the store app's market scheme first; if starting it throws, for example
				// ActivityNotFoundException when nothing handles that scheme, the same package
				// opens as a web page instead.
				try {
					Uri uri =Uri.parse("market://details?id=" + pkg_name);
					Intent it =new Intent(Intent.ACTION_VIEW, uri);
					ctx.startActivity(it);
				} catch (Exception e) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkg_name);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					ctx.startActivity(it);
				}
			}
		});
	}
	public static void AppShare(final String title,final String content) {
		Log.d(TAG,"AppShare "+content);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, content);
				intent.setType("text/plain");
				// The chooser lets the user pick the target app and shows title as its heading.
				ctx.startActivity(Intent.createChooser(intent, title));
			}
		});
	}

	public static int AppOSVersion() {
		// Returns the Android API level, for example 30 on Android 11.
		return Build.VERSION.SDK_INT;
	}
	public static String AppVendor() {
		// Defaults to "GooglePlay" and is replaced only by a non-empty AppVendor meta-data string
		// from the manifest.
		String Vendor = "GooglePlay";
		BaseGameApp app = BaseGameApp.instance();
		try {
			ApplicationInfo appinfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			String vend = appinfo.metaData.getString("AppVendor");
			if(vend == null || "".equals(vend)){
				Vendor = "GooglePlay";
			}else{
				Vendor = vend;
			}
		}catch (Exception e) {
			// Any failure here, such as the package lookup throwing or metaData being null, leaves
			// the default in place.
			e.printStackTrace();
		}
		return Vendor;
	}

	//Analysis
	public static void AnalysisLog(String category,String stringpara){
		// A null payload becomes an empty JSON object, so the SDK always receives a JSONObject.
		if (stringpara == null) {
			stringpara = "{}";
		}
		Log.d(TAG,"AnalysisLog category:" + category + stringpara);
		try{
			sdk.AnalyzeLog(category,new JSONObject(stringpara));
		}catch (Exception e) {
			// Malformed JSON makes the JSONObject constructor throw; the event is then dropped
			// after its stack trace is printed.
			e.printStackTrace();
		}
	}
	public static void AnalysisLog(String category,String action, String label,long value){
	}

	//Social
	public static void SocialRankUpload(String RankID,int value){
		Log.d(TAG,"SocialRankUpload");
		// Social and pay calls are delegated to the activity's IGameUnity methods on the caller's
		// thread.
		ctx.SocialRankUpload(RankID,value);
	}
	public static boolean SocialRankOpen(String RankID){
		Log.d(TAG,"SocialRankOpen");
		return ctx.SocialRankOpen(RankID);
	}
	public static void SocialAchieveUpload(String AchieveID,int value){
		Log.d(TAG,"SocialAchieveUpload");
		ctx.SocialAchieveUpload(AchieveID,value);
	}
	public static boolean SocialAchieveOpen(String AchieveID){
		Log.d(TAG,"SocialAchieveOpen");
		return ctx.SocialAchieveOpen(AchieveID);
	}
	//Pay
	public static boolean PayBuyItem(String ItemID){
		Log.d(TAG,"PayBuyItem");
		return ctx.PayBuyItem(ItemID);
	}
	public static boolean PayRestore(String vendor){
		Log.d(TAG,"PayRestore");
		return ctx.PayRestore(vendor);
	}
	//from Act
	public static void OnResumeFromHome(){
		Log.d(TAG,"OnResumeFromHome");
		// Events from the activity become Unity messages with an empty value, since SendMsgToUnity
		// turns null into "".
		ctx.SendMsgToUnity("OnAppResumeFromHome",null);
	}
	//from Advert
	public static void OnAdvertRewardOk(){
		Log.d(TAG,"OnAdvertRewardOk");
		ctx.SendMsgToUnity("OnAdvertRewardOk",null);
	}
	public static void OnAdvertRewardClose(){
		Log.d(TAG,"OnAdvertRewardClose");
		ctx.SendMsgToUnity("OnAdvertRewardClose",null);
	}
	public static void OnAdvertRewardNoFill(){
		Log.d(TAG,"OnAdvertRewardNoFill");
		ctx.SendMsgToUnity("OnAdvertRewardNoFill",null);
	}
	public static void OnAdvertInterstitialOk(){
		Log.d(TAG,"OnAdvertInterstitialOk");
		ctx.SendMsgToUnity("OnAdvertInterstitialOk",null);
	}
}
