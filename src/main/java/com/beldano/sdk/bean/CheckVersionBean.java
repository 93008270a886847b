/*
 * Version-check response. Beside the inherited code and msg, data carries an update link, a
 * version name, update notes and an integer update type.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class CheckVersionBean extends BaseHttpResult {
    /**
     * data : {"update_url":"http://xxx","version_name":"1.0.0","update_info":"1.修复bug","update_type":1}
     * code : 200
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * update_url : http://xxx
         * version_name : 1.0.0
         * update_info : 1.修复bug
         * update_type : 1
         */

        public String update_url, version_name, update_info;
        public int update_type;
    }
}
