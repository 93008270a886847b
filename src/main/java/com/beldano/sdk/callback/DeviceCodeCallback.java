package com.beldano.sdk.callback;

/**
 * Tells the game the device codes once the SDK has read them, so it can use them in place of its
 * own.
 */
public interface DeviceCodeCallback {

    /**
     * @param oaId 设备OAID
     */
    void onResultOAId(String oaId);

    /**
     * @param imei  卡槽1的IMEI
     * @param imei2 卡槽2的IMEI
     */
    void onResultIMEI(String imei, String imei2);
}
