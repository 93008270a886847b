/*
 * Ad outcome callbacks that AdvertTopOn's owner receives. XiaoMiSdk implements them by forwarding
 * each one to MainActivity.
 */
package com.zenbevio.sdk_shareit_topon;

import com.anythink.core.api.ATAdInfo;

public interface ITopOnResult {

    /**广告奖励视频MultipleLoad中无fill**/
    void OnAdvertRewardNoFill();
    /**广告中插获得结果**/
    void OnInterstitialResult(boolean loadResult);
    /**广告奖励视频中获得结果**/
    void OnRewardResult(ATAdInfo atAdInfo);

}
