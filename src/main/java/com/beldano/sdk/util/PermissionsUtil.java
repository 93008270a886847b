/*
 * Asks for runtime permissions and then, granted or denied, runs the SDK startup sequence. The
 * sequence initializes the channel and schedules the activation report for a second later. It
 * queues the activation and startup events, then calls the event report and the IMEI setup.
 * Finally it opens the splash dialog with the cached config.
 */
package com.beldano.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.beldano.sdk.AwSDKImpl;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.ui.dialog.SplashDialog;
import com.beldano.sdk.util.permissions.OnPermission;
import com.beldano.sdk.util.permissions.PermissionUtils;
import com.beldano.sdk.util.permissions.XXPermissions;

import java.util.List;

/**
 * 动态权限获取帮助类
 */
public class PermissionsUtil {

    public final static String[] PERMISSIONS_ALL = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Used instead of PERMISSIONS_ALL when PermissionUtils.isAndroid11 is true.
     */
    public final static String[] PERMISSIONS_ALL_Q = {
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    /**
     * Becomes true once a permission callback has started the startup sequence, and nothing here
     * sets it back.
     */
    public static boolean isPermissionResult = false;

    public static void initPermission(Activity mActivity) {

        String[] permissionAll = PERMISSIONS_ALL;

        if (PermissionUtils.isAndroid11()) {
            permissionAll = PERMISSIONS_ALL_Q;
        }

        XXPermissions.with(mActivity)
                .permission(permissionAll)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startSplash();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        startSplash();
                    }
                });
    }

    private static void startSplash() {
        ChannelManage.initChannel();
        // The activation report is posted to the main looper one second after the channel is
        // initialized, so it runs after initChannel.
        MainLooper.getInstance().postDelayed(ChannelManage::activateReport, 1000);
        // Events are queued before HttpClient.reportEvent is called, so this launch's startup
        // event is already stored when reportEvent runs.
        startEvents();
        HttpClient.reportEvent();
        isPermissionResult = true;
        AwSDKImpl.initIMEI();
        // getSdkConfig returns null when no config has been cached yet.
        SplashDialog.startSplash(MMKVUtils.getSdkConfig());
    }

    private static void startEvents() {

        // The activation event is queued only on the first run ever, since isFirstRun clears its
        // flag. A startup event is queued on every call. AwSDKManage.mActivity must be set before
        // this runs.
        if (MMKVUtils.isFirstRun()) {
            EventData.EventsBean activateBean = new EventData.EventsBean();
            activateBean.event = "sys.activate";
            activateBean.properties.put("sim", DeviceUtil.getIccId());
            activateBean.properties.put("manufacturer", Build.MANUFACTURER);
            activateBean.properties.put("model", Build.MODEL);
            activateBean.properties.put("os", "android");
            activateBean.properties.put("os_ver", Build.VERSION.RELEASE);
            WindowManager wm = (WindowManager) AwSDKManage.mActivity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Stored as width*height in pixels, for example "1080*2340".
            activateBean.properties.put("screen", outMetrics.widthPixels + "*" + outMetrics.heightPixels);
            String providersName = DeviceUtil.getProvidersName();
            // getProvidersName must not return null here. The carrier property is left out when it
            // returns "unknow".
            if (!providersName.equals("unknow")){
                activateBean.properties.put("carrier", providersName);
            }
            MMKVUtils.saveEventData(activateBean);
        }
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "sys.startup";
        MMKVUtils.saveEventData(eventsBean);
    }


}
