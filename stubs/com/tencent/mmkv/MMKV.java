// Stand-in for Tencent's MMKV key-value store (not served here): a small working replacement that
// keeps the values in the application's SharedPreferences and commits each write.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final String PREFS_NAME = "mmkv_default";
    private static final MMKV DEFAULT = new MMKV();
    private static Context appContext;

    private MMKV() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /**
     * The store is looked up on each call, so the instance may be taken (e.g. in a static field)
     * before initialize; it must be used after it.
     */
    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    private SharedPreferences prefs() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean remove(String key) {
        return prefs().edit().remove(key).commit();
    }
}
