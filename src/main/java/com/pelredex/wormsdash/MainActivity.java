/*
 * Game activity that connects the shared sdk object to its lifecycle and reacts to purchase
 * results. onCreate hands the activity to the sdk that MainApp created, so the sdk can later call
 * back into this activity with ad results. On a successful payment, the raw JSON is first passed
 * on with SendMsgToUnity. Its productId is then compared with the first in-app SKU to turn ads
 * off.
 */
package com.pelredex.wormsdash;

import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.app_module_core.BaseGameAct;

import org.json.JSONObject;

public class MainActivity extends BaseGameAct {

    private String[] skuSubs = new String[] {
    };
    /**
     * In-app SKU ids. Index 0 is the one OnPaySuccess treats as the purchase that disables ads.
     */
    private String[] skuInApp = new String[] {
          "noad","coin01"           ,"coin02"            ,"coin03"            ,"coin04"            ,"coin05"            ,"coin06"            ,"coin07",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate. The sdk casts this activity to MainActivity and keeps it
        // as the target of its ad callbacks.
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

    /**开启排行榜**/
    @Override
    public boolean SocialRankOpen(String id) {
        return false;
    }
    /**上传排行榜数据**/
    @Override
    public void SocialRankUpload(String id, int value) {

    }
    /**开启成就榜**/
    @Override
    public boolean SocialAchieveOpen(String id) {
        return false;
    }
    /**上传成就数据**/
    @Override
    public void SocialAchieveUpload(String id, int value) {

    }
    /**恢复购买**/
    @Override
    public boolean PayRestore(String skuId) {
        return false;
    }
    /**开始支付流程**/
    @Override
    public boolean PayBuyItem(String skuId) {
        return false;
    }
    /**支付成功**/
    @Override
    public void OnPaySuccess(String jsonPayReis) {
        SendMsgToUnity("OnPaySuccess",jsonPayReis);

        // This cast relies on MainApp.onCreate assigning a XiaoMiSdk to sdk.
        XiaoMiSdk xiaoMiSdk = (XiaoMiSdk) MainApp.instance().sdk;
        try {
            JSONObject jsonObject = new JSONObject(jsonPayReis);
            // optString does not throw on a missing key, so a payload without productId simply
            // fails the comparison below.
            String productId = jsonObject.optString("productId");
            String orderId = jsonObject.optString("orderId");
            // For example, productId "coin03" leaves ads on, while "noad" saves the flag and hides
            // the banner.
            if (productId.equals(skuInApp[0])) {
                xiaoMiSdk.SetNoAds();
            }
            String purchaseToken = jsonObject.optString("purchaseToken");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
