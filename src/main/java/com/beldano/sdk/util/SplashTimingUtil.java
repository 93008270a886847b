/*
 * Counts down the splash skip label using static state. send() sets the count to 5 and posts at
 * once; each message decrements it, updates tvSkip when set, reposts after a second, and closes
 * SplashDialog at 0.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.beldano.sdk.ui.dialog.SplashDialog;

/**
 * @Description: 开屏广告倒计时
 */
public class SplashTimingUtil {

    private static int recLen;
    public static volatile TextView tvSkip;
    private static final int DEFAULT_DURATION = 5;

    private static final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //让时间减一秒
                recLen--;
                // The countdown keeps running even while tvSkip is null.
                if (tvSkip!=null){
                    tvSkip.setText("跳过广告 " + recLen);
                }
                // For example, the labels read 4, 3, 2, 1, 0, so the splash closes about four
                // seconds after send().
                if (recLen == 0) {
                    SplashDialog.close();
                } else {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 1000);
                }
            }
            // Returning true marks the message as handled.
            return true;
        }
    });


    public static void send() {
        Message message = Message.obtain();
        message.what = 1;
        recLen = DEFAULT_DURATION;
        handler.sendMessage(message);
    }
}
