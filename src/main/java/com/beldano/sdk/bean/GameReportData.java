package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc   : 游戏角色上报数据
 * </pre>
 * time and regTime are in seconds. Strings start empty rather than null.
 */
public class GameReportData implements Serializable {

    /**
     * 上报类型 (entersvr / levelup)
     */
    public String reportType = "";
    public String nickName = "";
    public String serverId = "";
    public String roleId = "";
    /**
     * 上报时间
     */
    public long time;
    /**
     * 角色注册时间
     */
    public long regTime;
    public int level;
    public String ext = "";
}
