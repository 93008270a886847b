/*
 * Common response shape. Code 200 counts as success, 401 as a login failure and 402 as indulge,
 * and msg is returned as the error text.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.IModel;

import java.io.Serializable;

public class BaseHttpResult implements IModel, Serializable {

    public int code;
    public String msg;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isIndulge() {
        return code == 402;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
