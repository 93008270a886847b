/*
 * Order status response: the common code and msg, plus a data object whose only field is an
 * integer status.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class IndentStatusBean extends BaseHttpResult {

    /**
     * data : {"status":1}
     * code : 200
     * msg : 成功
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * status : 1
         */

        public int status;
    }
}
