/*
 * Activity that hands itself to the shared AndroidSdk on create and forwards destroy and focus
 * changes to AWSdk. A successful purchase is relayed to Unity. A "noad" purchase then switches ads
 * off for good. The payment and social hooks do nothing and return false.
 */
package com.calsanex.snake.dash.io;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.app_module_core.BaseGameAct;

import org.json.JSONObject;

public class MainActivity extends BaseGameAct {

    private String[] skuSubs = new String[0];
    /**
     * Index 0, "noad", is the SKU OnPaySuccess compares against.
     */
    private String[] skuInApp = new String[] { "noad", "coin01", "coin02", "coin03", "coin04", "coin05","coin06","coin07" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sdk exists because MainApp.onCreate builds it before any activity starts.
        MainApp.instance().sdk.OnCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public  void OnPaySuccess(final String purchase) {
        SendMsgToUnity("OnPaySuccess", purchase);
        // The cast holds because MainApp always assigns an AndroidSdk.
        final AndroidSdk sdk = (AndroidSdk)MainApp.instance().sdk;

        try {
            JSONObject kv = new JSONObject(purchase);

            String sku = kv.optString("productId");
            String orderId = kv.optString("orderId");

            if (sku.equals(skuInApp[0])) {
                sdk.SetNoAds();
            }

            String purchaseToken = kv.optString("purchaseToken");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public boolean PayBuyItem(String sku) {

        return false;
    }

    @Override
    public boolean PayRestore(String sign) {

        return false;
    }

    @Override
    public boolean SocialAchieveOpen(String sign) {

        return false;
    }

    @Override
    public void SocialAchieveUpload(String achieveid, int  val) {


    }

    @Override
    public boolean SocialRankOpen(String sign) {

        return false;
    }

    @Override
    public void SocialRankUpload(String rankId, int val) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((AndroidSdk)MainApp.instance().sdk).iWan.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ((AndroidSdk)MainApp.instance().sdk).iWan.onWindowFocusChanged(hasFocus);
    }
}
