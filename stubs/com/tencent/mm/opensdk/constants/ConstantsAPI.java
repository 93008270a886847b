// Stand-in for WeChat Open SDK's ConstantsAPI (not served here): the command types of requests and answers.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** Sign-in (SendAuth) request/answer. */
    public static final int COMMAND_SENDAUTH = 1;
    /** Payment (PayReq / PayResp) request/answer. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
