/*
 * Sends the game's analytics events to the Umeng SDK through MobclickAgent. OnApplication
 * initialises the SDK, and OnCreate stores the activity that every later event and lifecycle call
 * uses as its context. The ad, rating and JSON helpers build string maps and route them through
 * FirebaseLog, which picks the matching onEvent overload. The level events instead send object
 * maps through onEventObject, with keys cleaned by firebaseValidateKey.
 */
package com.calsanex.umeng;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AndroidAnaly {
    public static final String TAG = "AndroidAnaly";

    private Application app;
    /**
     * Set only by OnCreate. Resume, pause and event calls pass whatever is stored here, which is
     * null until OnCreate has run.
     */
    private Activity ctx;

    public void OnApplication(Application app) {
        this.app = app;

        UMConfigure.init(app, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        // With AUTO mode the SDK collects activity pages by itself, while OnResume and OnPause
        // still forward the lifecycle.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void OnCreate(final Activity ctx) {
        this.ctx = ctx;
    }

    public void OnResume() {
        MobclickAgent.onResume(ctx);
    }

    public void OnPause() {
        MobclickAgent.onPause(ctx);
    }

    /**
     * 战斗开始-调用
     */
    public void LogLvlStart() {
        HashMap<String, Object> mapParam = new HashMap<>();
        // The level value is a fixed -1. The key "level" already meets the key rules, so it passes
        // through firebaseValidateKey unchanged.
        mapParam.put(firebaseValidateKey("level"), -1);
        MobclickAgent.onEventObject(ctx, "Level_Start", mapParam);
    }

    /**
     * 挑战成功-调用
     */
    public void LogLvlEnd(int time) {
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put(firebaseValidateKey("level"), -1);
        // onEventObject keeps time as an Integer, unlike the string maps that FirebaseLog sends.
        mapParam.put(firebaseValidateKey("time"), time);

        MobclickAgent.onEventObject(ctx, "Level_Success", mapParam);
    }

    /**
     * 點擊獎勵📺-增加log
     *
     * @param scenes 為地點1 （menu game）
     * @param local  為地點2（中文）
     */
    public void LogAdvertRewardClick(String scenes, String local) {
        HashMap<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("scenes", scenes);
        mapParam.put("local", local);
        FirebaseLog("Ad_Reward_Any_Click", mapParam);

        // The second event name is built from the raw arguments and is not validated. For example,
        // scenes "menu" and local "shop" give "Ad_Reward_menushop_Click".
        FirebaseLog("Ad_Reward_XXX_Click".replace("XXX", scenes + local), null);
    }

    /**
     * 完成獎勵📺-增加log
     *
     * @param scenes 為地點1 （menu game）
     * @param local  為地點2（中文）
     */
    public void LogAdvertRewardFinish(String scenes, String local) {
        HashMap<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("scenes", scenes);
        mapParam.put("local", local);
        FirebaseLog("Ad_Reward_Any_Finish", mapParam);

        FirebaseLog("Ad_Reward_XXX_Finish".replace("XXX", scenes + local), null);
    }

    /**
     * 插屏顯示，不點擊 - 記錄1
     *
     * @param scenes 為地點1 （menu game）
     */
    public void LogAdvertInterstitialPlay(String scenes) {
        HashMap<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("scenes", scenes);
        FirebaseLog("Ad_Is_Play", mapParam);
    }

    /**
     * 評分結束，自評分結束記錄一次 分數為4, 5為good,其他bad
     */
    public void LogOtherRate(int score) {
        // Scores of 4 and above count as good. Anything lower, including 0 or negative values,
        // counts as bad.
        if (score >= 4) {
            FirebaseLog("Rate_Game_Good", null);
        } else {
            FirebaseLog("Rate_Game_Bad", null);
        }
    }

    /**
     * java 代為分析log json格式
     */
    public void AnalyzeLog(String name, JSONObject object) {
        HashMap<String, String> mapParam = new HashMap<String, String>();
        try {
            // optString turns each value into text, so nested objects are sent as their JSON text.
            // A null object throws here; the exception is caught, and the event is still sent with
            // an empty map.
            for (Iterator<String> iterKey = object.keys(); iterKey.hasNext(); ) {
                String key = iterKey.next();
                String value = object.optString(key);
                mapParam.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseLog(name, mapParam);
    }

    /**
     * 發送事件log
     *
     * @param key   事件別
     * @param param 參數集 可為null
     */
    public void FirebaseLog(String key, HashMap<String, String> param) {
        // A null map selects the overload that sends only the event name.
        if (param == null) {
            MobclickAgent.onEvent(ctx, key);
        } else {
            MobclickAgent.onEvent(ctx, key, param);
        }
        Log.d(TAG, "FirebaseLog " + key);
    }

    /*
     * 规则
     * 以字母开头，不超过 40 个字符，只含字母、数字和下划线。
     */
    private String firebaseValidateKey(String key) {
        //没数据
        if (TextUtils.isEmpty(key)) {
            // A null or empty key is returned untouched.
            return key;
        }

        // 不是字母开头加一个字母开头
        if (!Character.isLetter(key.charAt(0))) {
            // For example, "1st" becomes "K1st".
            key = "K" + key;
        }

        // 长度限制
        if (key.length() > 40) {
            // Truncation runs after the prefix is added, so a prefixed key still ends up at 40
            // characters or fewer.
            key = key.substring(0, 40);
        }

        // 内容改
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isLetterOrDigit(key.charAt(i)) && key.charAt(i) != '_') {
                // replace swaps every occurrence of that character at once and keeps the length
                // the same. For example, "a-b-c" becomes "a_b_c" when i is 1.
                key = key.replace(key.charAt(i), '_');
            }
        }
        return key;
    }

    // -------------------- adjust --------------------

    private void AdjustLog(String event) {
    }

//    广告-B - 1
    public void AdjustBannerShow() {
    }

//    广告-B-2
    public void AdjustBannerTap() {
    }

//    消费 - 1
    public void AdjustIAPSuccess(float price, String orderNum, String type) {
    }

//    广告-I - 1
    public void AdjustInterstitialShow() {
    }

//    广告-I - 2
    public void AdjustInterstitialTap() {
    }

//    广告-V - 3
    public void AdjustVideoShow() {
    }

//    广告-V - 4
    public void AdjustVideoTap() {
    }

}
