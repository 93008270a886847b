/*
 * Display-effects response: an int is_glitter switch and a list of notice messages, each tagged
 * with a type string.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * desc   : 配置显示特效
 * </pre>
 */
public class ShowEffectsBean extends BaseHttpResult {

    /**
     * data : {"is_glitter":1,"notice_msg":[{"type":"cost","msg":"玩家A大人通过微信成功充值了hahahah元宝！"},{"type":"new_role","msg":"玩家B大人喜提新角色啦！"},{"type":"notice","msg":"多平台上线啦！"}]}
     * code : 200
     * msg :
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * is_glitter : 1
         * notice_msg : [{"type":"cost","msg":"玩家A大人通过微信成功充值了hahahah元宝！"},{"type":"new_role","msg":"玩家B大人喜提新角色啦！"},{"type":"notice","msg":"多平台上线啦！"}]
         */

        public int is_glitter;
        /**
         * Null until filled; the sample types are cost, new_role and notice.
         */
        public List<NoticeMsgBean> notice_msg;

        /**
         * Each entry carries its kind in type and the finished display text in msg.
         */
        public static class NoticeMsgBean implements Serializable {
            /**
             * type : cost
             * msg : 玩家A大人通过微信成功充值了hahahah元宝！
             */

            public String type, msg;
        }
    }
}
