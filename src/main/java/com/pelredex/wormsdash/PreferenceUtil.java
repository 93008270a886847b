/*
 * Stores the no-ads purchase as a boolean in MainApp's default shared preferences so it survives
 * restarts. XiaoMiSdk reads it when it is constructed.
 */
package com.pelredex.wormsdash;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//用来保存一些会用到的数据
class PreferenceUtil {

    private static final String NoAds = "NoAds";

    public static void SetNoAds() {
        // commit writes synchronously, so the flag is on disk before SetNoAds returns.
        getPreference().edit().putBoolean(NoAds,true).commit();
    }

    public static boolean GetNoAds() {
        return getPreference().getBoolean(NoAds,false);
    }

    public static SharedPreferences getPreference() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.instance());
    }


}
