package com.beldano.sdk.net.frame;

/**
 * A failed request with a type code. The message is the server's text for a failed model,
 * otherwise the cause's message.
 */
public class NetError extends Exception {

    /**
     * JSON / parse error
     */
    public static final int ParseError = 0;
    /**
     * 无网络或找不到服务器
     */
    public static final int NoConnectError = 1;
    /**
     * 其他错误
     */
    public static final int OtherError = 5;
    /**
     * 登录失效
     */
    public static final int AuthError = 401;
    /**
     * 防沉迷
     */
    public static final int IndulgeError = 402;

    private final int type;

    public NetError(Throwable exception, int type) {
        super(exception == null ? null : exception.getMessage(), exception);
        this.type = type;
    }

    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
