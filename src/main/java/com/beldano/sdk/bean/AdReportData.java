package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc   : 拉活上报数据
 * </pre>
 */
public class AdReportData implements Serializable {

    /**
     * ad_id : string(from服务端)
     * ad_type : banner
     * ad_platform : gdt
     * ad_time : 1616501321
     * action_type : click
     * ad_place : menu
     * ad_data : {}
     */

    public String ad_id, ad_type, ad_platform, action_type, ad_place, ad_data;
    /**
     * status is not set in the constructor, so it stays at 0.
     */
    public int ad_time, status;

    /**
     * Strings start empty rather than null, and ad_time starts at -1 to mark it as not yet set.
     */
    public AdReportData() {
        this.ad_id = "";
        this.ad_type = "";
        this.ad_platform = "";
        this.ad_time = -1;
        this.action_type = "";
        this.ad_place = "";
        this.ad_data = "";
    }
}
