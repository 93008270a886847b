/*
 * Turns game events into named log events with a Bundle of parameters, all routed through
 * FirebaseLog. FirebaseLog writes only the event name to logcat under AdvertTopOn.TAG. The level
 * and rating helpers build fixed event names, AnalyzeLog copies arbitrary JSON parameters, and
 * firebaseValidateKey normalizes parameter keys. OnApplication and OnCreate only store context
 * references.
 */
package com.zenbevio.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevio.sdk_shareit_topon.AdvertTopOn;

import java.util.Iterator;

import org.json.JSONObject;

public class XiaoMiAnaly {

    private Application app;
    private Activity ctx;

    public void OnApplication(Application app) {
        this.app = app;
    }

    public void OnCreate(Activity ctx) {
        this.ctx = ctx;

    }

    public void LogLvlStart() {
        Bundle bundle = new Bundle();
        // The level parameter is always written as -1, here and in LogLvlEnd.
        bundle.putInt(firebaseValidateKey("level"),-1);
        FirebaseLog("Level_Start",bundle);
    }

    public void LogLvlEnd(int time) {
        Bundle bundle = new Bundle();
        bundle.putInt(firebaseValidateKey("level"),-1);
        bundle.putInt(firebaseValidateKey("time"),time);
        FirebaseLog("Level_Success",bundle);
    }

    public void LogAdvertRewardClick(String local,String scenes) {
        Bundle bundle = new Bundle();
        bundle.putString("scenes",scenes);
        bundle.putString("local",local);
        FirebaseLog("Ad_Reward_Any_Click",bundle);
        // Also logs a per-placement event whose name embeds local followed by scenes. For example,
        // local "shop" and scenes "2" give Ad_Reward_shop2_Click.
        FirebaseLog("Ad_Reward_XXX_Click".replace("XXX",local + scenes),null);
    }

    public void LogAdvertRewardFinish(String local,String scenes) {
        Bundle bundle = new Bundle();
        bundle.putString("scenes",scenes);
        bundle.putString("local",local);
        FirebaseLog("Ad_Reward_Any_Finish",bundle);
        FirebaseLog("Ad_Reward_XXX_Finish".replace("XXX",local + scenes),null);
    }

    public void LogAdvertInterstitialPlay(String scenes) {
        Bundle bundle = new Bundle();
        bundle.putString("scenes",scenes);
        FirebaseLog("Ad_Is_Play",bundle);
    }

    public void LogOtherRate(int rate) {
        // Stars 4 and 5 count as good. Anything lower, including the 0 that optInt gives for a
        // missing "star", counts as bad.
        if (rate >= 4) { FirebaseLog("Rate_Game_Good",null); }
        else           { FirebaseLog("Rate_Game_Bad",null); }
    }

    public void AnalyzeLog(String logName, JSONObject jsonParm) {
        Bundle bundle = new Bundle();
        try {
            Iterator<String> iterator = jsonParm.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is stored as a string, so numbers and nested objects become their
                // text form.
                String value = jsonParm.optString(key);
                bundle.putString(key,value);
            }
        } catch (Exception e) {
            // The event is still logged below, with whatever keys were copied before the failure.
            e.printStackTrace();
        }
        FirebaseLog(logName,bundle);
    }

    public void FirebaseLog(String name, Bundle bundle) {
        // Only the name appears in the log line; the bundle is not written.
        Log.d(AdvertTopOn.TAG,"FirebaseLog " + name);
    }

    private void AdjustLog(String key) {

    }

    /**
     * Adapts a key to event-parameter rules. It adds a K prefix if the key does not start with a
     * letter, cuts it to 40 characters, and turns anything other than letters, digits and '_' into
     * '_'. For example, "2nd-try" becomes "K2nd-try" and then "K2nd_try". A null or empty key is
     * returned unchanged.
     */
    private String firebaseValidateKey(String key) {
        if (!TextUtils.isEmpty(key))
        {
            if (!Character.isLetter(key.charAt(0))) { key = "K" + key; }
            // The prefix is added before the cut, so a 40-character key that starts with a digit
            // loses its last character.
            if (key.length() > 40) { key = key.substring(0,40);}
            for (int i = 0 ; i < key.length(); i ++) {
                if (!Character.isLetterOrDigit(key.charAt(i)) && key.charAt(i) != '_') {
                    key = key.replace(key.charAt(i), '_');
                }
            }
        }
        return key;
    }

    public void AdjustBannerTap() {
    }

    public void AdjustBannerShow() {
    }

    public void AdjustInterstitialShow(){
    }

    public void AdjustInterstitialTap(){
    }

    public void AdjustVideoShow(){
    }

    public void AdjustVideoTap(){
    }

    public void AdjustIAPSuccess(float count, String skuId, String ISOString) {

    }


}
