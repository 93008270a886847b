/*
 * Constant app id, keys and ad unit ids. XiaoMiSdk passes the app id, the app key and the third
 * key to AdvertTopOn's constructor.
 */
package com.zenbevio.sdk;

public class TopOnParameter {

    public static final String TopOnAppId       = "YOUR_TOPON_APP_ID";
    public static final String TopOnAppKey      = "YOUR_TOPON_APP_KEY";
    public static final String FlurryKey        = "YOUR_FLURRY_KEY";

    public static final String AdBannerUnitId       = "YOUR_BANNER_UNIT_ID";
    public static final String AdInterstitialUnitId = "YOUR_INTERSTITIAL_UNIT_ID";
    public static final String AdRewardUnitId       = "YOUR_REWARD_UNIT_ID";

}
