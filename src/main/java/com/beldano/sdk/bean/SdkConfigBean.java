/*
 * SDK configuration response. Data groups several nested settings objects, string lists of pay and
 * login types, and a menu string. Most switches are int fields, shown as 1 in the sample, while
 * AdvBean.is_show is a boolean.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class SdkConfigBean extends BaseHttpResult {

    /**
     * code : 200
     * data : {"broadcast":{"is_open":1,"height":100},"kefu":{"qq":"222222222","weixin":"weixin_1111","contact_kefu":"联系客服 1111"},"switch_data":{"is_float":1,"is_sleep":1,"is_indulge":1},"name_auth":{"is_open":1,"silent_time":1},"link":[{"name":"test11111","key":"key","url":"http://www.baidu.com"},{"name":"测试11111","key":"key11111","url":"http://www.baidu.com"}],"menu":"aw_menu_main","adv":{"is_show":false,"img_full":"https://www.baidu.com/cfvcxvxvxcvx.png","img_normal":"https://www.baidu.com/vcxvcxvcxvxcv.png","jump_url":"http://baidu.com","package_name":"com.baidu.backup"}}
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * broadcast : {"is_open":1,"height":100}
         * kefu : {"qq":"222222222","weixin":"weixin_1111","contact_kefu":"联系客服 1111"}
         * switch_data : {"is_float":1,"is_sleep":1,"is_indulge":1}
         * name_auth : {"is_open":1,"silent_time":1}
         * link : [{"name":"test11111","key":"key","url":"http://www.baidu.com"},{"name":"测试11111","key":"key11111","url":"http://www.baidu.com"}]
         * menu : aw_menu_main
         * adv : {"is_show":false,"img_full":"https://www.baidu.com/cfvcxvxvxcvx.png","img_normal":"https://www.baidu.com/vcxvcxvcxvxcv.png","jump_url":"http://baidu.com","package_name":"com.baidu.backup"}
         */

        public BroadcastBean broadcast;
        /**
         * Contact details, all held as strings; qq is a string even though the sample value is
         * numeric.
         */
        public KefuBean kefu;

        /**
         * Feature switches; any int that is not filled keeps 0.
         */
        public SwitchBean switch_data;
        public AuthNameBean name_auth;
        /**
         * A plain name string, as in the sample, not a resource id.
         */
        public String menu;
        public AdvBean adv;
        /**
         * Each link pairs a display name with a key and a URL.
         */
        public List<LinkBean> link;
        /**
         * Neither string list appears in the sample; both stay null until filled.
         */
        public List<String> pay_type, login_type;
        /**
         * Key and alias pair that does not appear in the sample data; null until filled.
         */
        public DCBean dc;

        /**
         * is_open and height are both ints; this class gives height no unit.
         */
        public static class BroadcastBean implements Serializable {
            /**
             * is_open : 1
             * height : 100
             */

            public int is_open, height;
        }

        public static class KefuBean implements Serializable {
            /**
             * qq : 222222222
             * weixin : weixin_1111
             * contact_kefu : 联系客服 1111
             */

            public String qq, weixin, contact_kefu;
        }

        /**
         * Has two more ints than the sample shows, is_fast_login and is_show_banner; both stay 0
         * when not filled.
         */
        public static class SwitchBean implements Serializable {
            /**
             * is_float : 1
             * is_sleep : 1
             * is_indulge : 1
             */

            public int is_float, is_sleep, is_indulge, is_fast_login, is_show_banner;
        }

        /**
         * silent_time is an int with no unit stated here.
         */
        public static class AuthNameBean implements Serializable {
            /**
             * is_open : 1
             * silent_time : 1
             */

            public int is_open, silent_time;
        }

        /**
         * Unlike the int flags elsewhere, is_show is a boolean, sent as false in the sample.
         */
        public static class AdvBean implements Serializable {
            /**
             * is_show : false
             * img_full : https://www.baidu.com/cfvcxvxvxcvx.png
             * img_normal : https://www.baidu.com/vcxvcxvcxvxcv.png
             * jump_url : http://baidu.com
             * package_name : com.baidu.backup
             */

            public boolean is_show;
            public String img_full, img_normal, jump_url, package_name;
        }

        public static class DCBean implements Serializable {
            /**
             * alias : test11111
             * key : key
             */

            public String key, alias;
        }

        public static class LinkBean implements Serializable {
            /**
             * name : test11111
             * key : key
             * url : http://www.baidu.com
             */

            public String name, key, url;
        }
    }
}
