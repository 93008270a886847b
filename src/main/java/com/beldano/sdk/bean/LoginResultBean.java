package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class LoginResultBean extends BaseHttpResult {
    /**
     * data : {"type":"匿名用户","account":"<account>","token":"<token>","new_user":1,"is_bind_mobile":0,
     * "show_account":"匿名用户","pwd":"<pwd>","new_game_user":0,"new_game_user_regtime":1621319148,"is_cert":1,"isBeLogin":true,
     * "new_user_pwd":""}
     * code : 200
     * msg : 成功
     */

    public DataBean data;

    /**
     * is_cert is a String here, while QueryUserInfoBean has it as an int.
     */
    public static class DataBean implements Serializable {
        /**
         * type : 匿名用户
         * account : <account>
         * token : <token>
         * new_user : 1
         * is_bind_mobile : 0
         * show_account : 匿名用户
         * pwd : <pwd>
         * new_game_user : 0
         * new_game_user_regtime : 1621319148
         * is_cert : 1
         * isBeLogin : true
         * new_user_pwd :
         */

        public String type, account, token, show_account, pwd, is_cert, new_user_pwd;
        public int new_user, is_bind_mobile, new_game_user;
        /**
         * The registration time is a long holding Unix seconds, as in 1621319148.
         */
        public long new_game_user_regtime;

        /**
         * isBeLogin is a JSON boolean, unlike the 0/1 integer flags above it.
         */
        public boolean isBeLogin;
    }
}
