/*
 * Response that adds a single string, weixin_appid, inside data, beside the common code and msg
 * fields.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class WXConfigBean extends BaseHttpResult {

    /**
     * data : {"weixin_appid":"<weixin_appid>"}
     * code : 200
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * weixin_appid : <weixin_appid>
         */

        public String weixin_appid;
    }
}
