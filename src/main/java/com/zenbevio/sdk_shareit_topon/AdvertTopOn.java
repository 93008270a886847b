/*
 * Ad helper with the call surface the game uses. Banner and interstitial calls only log under TAG,
 * both readiness checks return false, and showing a reward video displays a failure toast on the
 * UI thread. OnApplication sets a per-process WebView data directory suffix. OnCreate stores the
 * activity that AdvertRewardShow needs. The Handler created in the constructor runs the delayed
 * step after OnSplashClose.
 */
package com.zenbevio.sdk_shareit_topon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenbevio.sdk.XiaoMiAnaly;

public class AdvertTopOn {

    public static String TAG = "ShareMTSdk";
    public XiaoMiAnaly analy;
    public ITopOnResult topOnResult;
    private Application app;
    public Handler handler;
    Activity ctx;

    public String tmpScene = "";
    public String tmpSubPortal = "";
    private String appId;
    private String appKey;
    private String flurryKey;
    public AdvertTopOn(XiaoMiAnaly analy,String appId ,String appKey,String flurryKey,ITopOnResult topOnResult) {
        this.analy = analy;
        this.appId =appId;
        this.appKey =appKey;
        this.flurryKey =flurryKey;
        this.topOnResult =topOnResult;
        this.handler    = new Handler();
    }

    public void OnApplication(Application app) {
        this.app = app;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28, a process whose name differs from the package name gets its own
                // WebView data directory suffix. WebView requires this when several processes of
                // one app use it, and it must be set before any WebView is created in that
                // process.
                String processName = Application.getProcessName();
                String packageName = app.getPackageName();
                if (!packageName.equals(processName)) {  WebView.setDataDirectorySuffix(processName); }
            }
        } catch (Exception e) {
        }
    }

    public void OnCreate(Activity ctx) {
        this.ctx = ctx;

    }

    public void OnPause() {
    }

    public void OnResume() {
    }

    private void RequestPermission() {

    }

    public int AdvertEliminateTime() {
        return 90;
    }

    public void AdvertBannerShow() {
        Log.d(TAG,"AdvertBannerShow");
    }

    public void AdvertBannerHide() {
            Log.d(TAG,"AdvertBannerHide");
    }

    public boolean AdvertInterstitialIsReady(String index) {
        return false;
    }

    public void AdvertInterstitialShow(String index) {
       Log.d(TAG,"AdvertInterstitialShow " + " " + index);
    }

    public boolean  AdvertRewardIsReady(String scenes,String subPortal){
        return false;
    }

    /**奖励视频不可用，提示广告加载失败**/
    public void AdvertRewardShow(String scenes,String subPortal) {
        // A Toast must be shown on the UI thread, so it is posted with runOnUiThread. This needs
        // ctx to have been set by OnCreate.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, "广告加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void AdvertRewardBadgeCheck(String scenes, String ...  arrayId) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){};

    public void OnSplashClose() {
        // Runs RequestPermission 1000 ms later on the Handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestPermission();
            }
        },1000);

    }

    public void AnalyLog() {
    }

    public void LogLevelStart(String name) {
        Log.d(TAG,"LogLevelStart " + " " + name);
    }

    public void LogLevelEnd(String name,boolean success) {
        String result = "True";
        // success maps to "True" or "False" in the log line.
        if (!success) { result = "False";}
        Log.d(TAG,"LogLevelEnd " + " " + name + "  " + result);
    }
}
