/*
 * Runs a 60-second resend countdown on a TextView. send() resets the counter and posts the first
 * message at once, and the handler reposts itself every second until the count reaches 0, then
 * re-enables the view.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * @Description:发送验证码倒计时
 */
public class SendVerifyCodeUtil {

    private int recLen;
    private final TextView tvSendVerity;
    private static final int DEFAULT_DURATION = 60;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this object, so it must
     * be built on a thread that has a Looper.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //让时间减一秒
                recLen--;
                tvSendVerity.setEnabled(false);
                tvSendVerity.setText("重新发送(" + recLen + ")");
                // For example, the first message shows 59 at once, then one step per second down
                // to "重新发送(0)", after which the view switches straight to "发送" and is enabled
                // again.
                if (recLen > 0) {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    recLen = DEFAULT_DURATION;
                    tvSendVerity.setEnabled(true);
                    tvSendVerity.setText("发送");
                }
            }
            return false;
        }
    });

    public SendVerifyCodeUtil(TextView tvSendVerity){
        this.tvSendVerity = tvSendVerity;
    }

    public void send(){
        Message message = Message.obtain();
        message.what = 1;
        recLen = DEFAULT_DURATION;
        handler.sendMessage(message);
    }
}
