/*
 * Response whose data holds a list of entries with only string fields (account, amount, id, type).
 * Amounts arrive as text, not numbers.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RollMsgBean extends BaseHttpResult {

    /**
     * data : {"list":[{"account":"10*******00","amount":"100","id":"6096684f45f5b","type":"提现"},{"account":"10*******00","amount":"100","id":"6096684dae63f","type":"提现"}]}
     * code : 200
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Stays null until filled, so check it before iterating.
         */
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            /**
             * account : 10*******00
             * amount : 100
             * id : 6096684f45f5b
             * type : 提现
             */

            public String account, amount, id, type;
        }
    }
}
