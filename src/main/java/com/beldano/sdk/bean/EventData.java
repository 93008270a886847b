/*
 * Event-report payload. Each instance fills in app id, network type and app version when it is
 * created, and channel_id defaults to "0". device_id and the events list stay null until the
 * caller sets them.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc   : 事件打点
 * </pre>
 */
public class EventData implements Serializable {
    /**
     * app_id : string
     * device_id : string
     * unique_id : string
     * channel_id : string
     * network_type : string
     * app_ver : string
     * events : [{"event":"1","timestamp":1603968000,"properties":{"app_id":"string","new_payment_method":"0","pay_money":"100","game_level":"20"}}]
     */

    public String app_id = Constants.APP_ID, device_id, unique_id = "", channel_id = "0", network_type = DeviceUtil.GetNetworkType(), app_ver = Kits.Package.getVersionName() + "&1.8.0";
    public List<EventsBean> events;

    public static class EventsBean implements Serializable {
        /**
         * event : 1
         * timestamp : 1603968000
         * properties : {"app_id":"string","new_payment_method":"0","pay_money":"100","game_level":"20"}
         */

        public String event = "";
        /**
         * Unix seconds at creation, by integer division: 1603968000123 ms becomes 1603968000.
         */
        public long timestamp = System.currentTimeMillis() / 1000;
        /**
         * Starts as an empty HashMap so callers can put properties straight away.
         */
        public Map<String, Object> properties = new HashMap<>();
    }
}
