package com.beldano.sdk.callback;

/**
 * Callback for the outcome of a payment; status, order number and description are passed through
 * as received.
 */
public interface PayCallback {
    /**
     * 支付结果状态回调
     *
     * @param status 状态
     * @param orderNo 订单编号
     * @param desc 结果描述
     */
    void onPayResult(int status, String orderNo, String desc);

}
