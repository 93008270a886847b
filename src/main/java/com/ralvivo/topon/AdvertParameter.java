package com.ralvivo.topon;

/**
 * The TopOn placement ids, set once by the application before AdvertTopOn uses them.
 */
public class AdvertParameter {

    public static String SplashUnitId = "";
    public static String RewardUnitId = "";
    public static String InterstitialUnitId = "";
    public static String BannerUnitId = "";

    public static void Init(String splashUnitId, String rewardUnitId, String interstitialUnitId, String bannerUnitId) {
        SplashUnitId = splashUnitId;
        RewardUnitId = rewardUnitId;
        InterstitialUnitId = interstitialUnitId;
        BannerUnitId = bannerUnitId;
    }
}
