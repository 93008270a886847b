/*
 * Keeps the no-ads flag and the first-launch time in MainApp's default SharedPreferences. Writes
 * use commit, so they finish before returning.
 */
package com.calsanex.snake.dash.io;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * sharedPreferences 工具类
 */
class PreferenceUtil {


	private static final String NoAds = "NoAds";
	public static void SetNoAds() {
		getPreference().edit().putBoolean(NoAds, true).commit();
	}

	public static boolean GetNoAds() {
		return getPreference().getBoolean(NoAds, false);
	}

	private static final String RegTime = "RegTime";
	public static void SetRegTime() {
		// The stored value is in milliseconds and positive once set, so only the first call ever
		// writes.
		if (GetRegTime() > 0) return ;
		getPreference().edit().putLong(RegTime,System.currentTimeMillis()).commit();
	}

	public static long GetRegTime() {
		return getPreference().getLong(RegTime, 0);
	}

	public static SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(MainApp.instance());
	}

}
