/*
 * Response model contract exposing success, login-failure and error-message state.
 */
package com.beldano.sdk.net.frame;

public interface IModel {

    String getErrorMsg();

    boolean isIndulge();

    boolean isLoginFail();

    boolean isSuccess();
}
