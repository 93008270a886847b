package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class PayResultBean extends BaseHttpResult {
    /**
     * code : 200
     * data : {"UID":10000,"CHANNEL":"0","SITE_UID":"10000","APP_ID":"<app_id>","ORDER_NO":"<order_no>","ITEM_ID":"60","ITEM_NAME":"60元宝","AMOUNT":"10.00","AMOUNT_USD":10,"AMOUNT_UNIT":"RMB","AMOUNT_RATE":"1","RET":100,"MSG":"成功创建订单","response":"支付订单创建成功,加速支付中...","timestamp":"1616584322","prepayid":"<prepayid>","package_str":"Sign=WXPay","noncestr":"<noncestr>","partnerid":"<partnerid>","appid":"<appid>","sign":"<sign>"}
     * msg : 成功
     */

    public DataBean data;

    /**
     * AMOUNT is a String such as "10.00", while AMOUNT_USD is a double. The timestamp is also a
     * String of seconds.
     */
    public static class DataBean implements Serializable {
        /**
         * UID : 10000
         * CHANNEL : 0
         * SITE_UID : 10000
         * APP_ID : <app_id>
         * ORDER_NO : <order_no>
         * ITEM_ID : 60
         * ITEM_NAME : 60元宝
         * AMOUNT : 10.00
         * AMOUNT_USD : 10
         * AMOUNT_UNIT : RMB
         * AMOUNT_RATE : 1
         * RET : 100
         * MSG : 成功创建订单
         * response : 支付订单创建成功,加速支付中...
         * timestamp : 1616584322
         * prepayid : <prepayid>
         * package_str : Sign=WXPay
         * noncestr : <noncestr>
         * partnerid : <partnerid>
         * appid : <appid>
         * sign : <sign>
         */

        public String CHANNEL, SITE_UID, APP_ID, ORDER_NO, ITEM_ID, ITEM_NAME, AMOUNT, AMOUNT_UNIT,
                AMOUNT_RATE, MSG, response, timestamp, prepayid, package_str, noncestr, partnerid, appid, sign;
        /**
         * RET is the server's result code; 100 comes with "成功创建订单" in the sample.
         */
        public int UID, RET;
        public double AMOUNT_USD;
    }
}
