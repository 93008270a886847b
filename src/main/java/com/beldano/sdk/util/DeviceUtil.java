/*
 * Reads the network type, SIM and device ids, the carrier name and the package name. It works
 * through a context that init takes from an activity's application context, falling back to the
 * SDK's application. The telephony helper returns null when there is no context, or, for the id
 * readers, when READ_PHONE_STATE is not granted. The id readers turn that null and a
 * SecurityException into an empty string, and the carrier reader turns null into unknow.
 */
package com.beldano.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.beldano.sdk.AwSDKManage;

/**
 * Device and network facts for requests and reports. Ids are "" when unavailable (no permission,
 * no SIM, or not allowed on this Android version).
 */
public class DeviceUtil {

    /**
     * Holds the application context, not the activity, so this static field does not keep an
     * activity alive.
     */
    private static Context appContext;

    public static void init(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    private static Context context() {
        return appContext != null ? appContext : AwSDKManage.mApplication;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (other cellular), "ETHERNET", "OTHER", or "NONE"
     * when not connected.
     */
    @SuppressWarnings("deprecation")
    public static String GetNetworkType() {
        Context context = context();
        // With no context yet the result is NONE, so the check in NetworkReceiver returns early.
        if (context == null) return "NONE";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as NONE too.
            if (info == null || !info.isConnected()) return "NONE";
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_MOBILE:
                    // Cellular is split by radio subtype: LTE, for example, maps to 4G.
                    return mobileType(info.getSubtype());
                default:
                    return "OTHER";
            }
        } catch (SecurityException e) {
            return "NONE";
        }
    }

    private static String mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Unknown or newer subtypes fall back to MOBILE rather than to a generation.
            default:
                return "MOBILE";
        }
    }

    public static String getIMEI() {
        return getImei(0);
    }

    public static String getIMEI_2() {
        return getImei(1);
    }

    /**
     * Since Android 10 apps without a privileged permission get a SecurityException here, which
     * gives "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    private static String getImei(int slot) {
        TelephonyManager tm = telephony(true);
        if (tm == null) return "";
        try {
            // Android 8 added getImei(slot); on earlier versions getDeviceId(slot) gives the
            // per-slot id.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot) : tm.getDeviceId(slot);
            // Null becomes an empty string, so callers never get null.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccId() {
        TelephonyManager tm = telephony(true);
        if (tm == null) return "";
        try {
            String iccId = tm.getSimSerialNumber();
            return iccId == null ? "" : iccId;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM's carrier name, or "unknow" when there is none.
     */
    public static String getProvidersName() {
        TelephonyManager tm = telephony(false);
        // Without a telephony service, for example when there is no context yet, the name is
        // unknow.
        if (tm == null) return "unknow";
        String name = tm.getSimOperatorName();
        // A blank name also gives unknow.
        return name == null || name.trim().isEmpty() ? "unknow" : name;
    }

    /**
     * Height in px of the system navigation bar dimen, 0 when the system has none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        // Looks up the dimen by name in the framework package, where 0 means there is no such
        // resource.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * @param needsPhoneState the caller reads ids that need READ_PHONE_STATE; null then when it
     *                        is not granted
     */
    private static TelephonyManager telephony(boolean needsPhoneState) {
        Context context = context();
        if (context == null) return null;
        // getProvidersName passes false, since the carrier name needs no permission, so it skips
        // this check.
        if (needsPhoneState && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
