/*
 * User info response holding two integer flags, is_bind_mobile and is_cert, beside code and msg;
 * both read 0 unless filled.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class QueryUserInfoBean extends BaseHttpResult {

    /**
     * data : {"is_bind_mobile":0,"is_cert":0}
     * code : 200
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * is_bind_mobile : 0
         * is_cert : 0
         */

        public int is_bind_mobile, is_cert;
    }
}
