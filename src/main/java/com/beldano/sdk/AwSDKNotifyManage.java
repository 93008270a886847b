/*
 * Pushes SDK state out to the game through static listeners held on AwSDKManage: user info after a
 * successful operation, and device identifiers read from Constants. Each notify method reads its
 * listener when called, so calls made before a listener is set either only log an error or do
 * nothing. createRandomOAId makes a lasting substitute OAID when IMEI and OAID are both empty,
 * stores it through MMKVUtils, and then reports it through notifyOAId.
 */
package com.beldano.sdk;

import android.util.Log;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import java.util.UUID;

public class AwSDKNotifyManage {

    /**
     * 回调操作成功后的用户信息到游戏
     *
     * @param dataBean 用户信息
     * @param type     回调类型
     */
    public static void notifyUserInfo(LoginResultBean.DataBean dataBean, int type) {
        // With no listener registered, the result is dropped and only an error is logged.
        if (AwSDKManage.mUserInfoListener != null) {
            //回调游戏
            AwSDKManage.mUserInfoListener.onUserInfoResult(dataBean, type);
        } else {
            LogTool.e("LoginCallback is null !!!");
        }
    }

    /**
     * 回调imei
     */
    public static void notifyIMEI() {
        // Without a device-code callback nothing is reported or logged.
        if (AwSDKManage.deviceCodeCallback != null) {
            String imei = Constants.IMEI;
            String imei2 = Constants.IMEI2;
            AwSDKManage.deviceCodeCallback.onResultIMEI(imei, imei2);
            Log.d(LogTool.TAG_PUBLIC, "notifyIMEI：" + imei + "，imei2：" + imei2);
        }
    }

    /**
     * 回调oaid
     */
    public static void notifyOAId() {
        if (AwSDKManage.deviceCodeCallback != null) {
            String oaid = Constants.OAID;
            AwSDKManage.deviceCodeCallback.onResultOAId(oaid);
            Log.d(LogTool.TAG_PUBLIC, "notifyOAId：" + oaid);
        }
    }

    /**
     * 创建一个随机OAId给设备
     */
    public static void createRandomOAId() {
        // Runs only when IMEI and OAID are both empty; a value in either one leaves the
        // identifiers untouched.
        if (Kits.Empty.check(Constants.IMEI) && Kits.Empty.check(Constants.OAID)) {
            String randomOaId = MMKVUtils.getRandomOaId();
            // A random id stored on an earlier run is reused, so the device keeps the same
            // identifier across restarts.
            if (Kits.Empty.check(randomOaId)) {
                randomOaId = UUID.randomUUID().toString();
                // A UUID string is 36 characters, so this check always passes. Its first 8
                // characters are replaced by the 8-character prefix, keeping the length at 36:
                // "123e4567-e89b-…" becomes "awsdksdk-e89b-…".
                if (randomOaId.length() > 8) {
                    randomOaId = "awsdksdk" + randomOaId.substring(8);
                }
                MMKVUtils.setRandomOaId(randomOaId);
            }
            // Lets other code tell that the OAID was generated rather than read from the device.
            Constants.DEVICE_CODE_IS_RANDOM_CREATE = true;
            Constants.OAID = randomOaId;
            notifyOAId();
            LogTool.e("设备码为空：随机生成：" + randomOaId);
        }
    }
}
