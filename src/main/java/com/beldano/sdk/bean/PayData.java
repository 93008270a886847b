package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc   : 支付数据
 * </pre>
 * The order the game asks to pay for. It is saved as JSON while it is pending, so the pay type,
 * the platform order number and the query count go through getters and setters.
 */
public class PayData implements Serializable {

    /**
     * 金额
     */
    public String amount;
    /**
     * 金额单位
     */
    public String amount_unit;
    /**
     * 透传参数
     */
    public String ext;
    public String goodsId;
    public String goodsName;
    public String goodsType;
    public int goodsNum;
    /**
     * 支付结果通知地址
     */
    public String notify_url;
    /**
     * 游戏订单号
     */
    public String orderNum;
    public String site_uid;

    /**
     * 支付方式 (wechat / alipay)
     */
    private String payType;
    /**
     * 平台订单号
     */
    private String payOrderNum;
    /**
     * 本地订单已查询次数
     */
    private int queryNum;

    public PayData() {
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayOrderNum() {
        return payOrderNum;
    }

    public void setPayOrderNum(String payOrderNum) {
        this.payOrderNum = payOrderNum;
    }

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }
}
