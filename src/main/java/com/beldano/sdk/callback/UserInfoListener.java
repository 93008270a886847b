/*
 * Callback that delivers the user data from a login result together with an integer result code.
 */
package com.beldano.sdk.callback;

import com.beldano.sdk.bean.LoginResultBean;

public interface UserInfoListener {
    /**
     * @param dataBean 用户信息对象
     */
    void onUserInfoResult(LoginResultBean.DataBean dataBean, int code);
}
