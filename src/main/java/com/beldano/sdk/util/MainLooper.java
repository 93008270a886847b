/*
 * A single Handler bound to the main looper posts runnables to the UI thread, now or after a
 * delay. Looper.myQueue returns the calling thread's queue, so idle handlers are added or removed
 * directly on the main thread and are otherwise posted to run there.
 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

public class MainLooper extends Handler {

    private final static MainLooper instance = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return instance;
    }
    public static void runOnUiThread(Runnable r) {
        instance.post(r);
    }
    public static void runOnUiThread(Runnable r, long delayMillis) {
        instance.postDelayed(r, delayMillis);
    }

    public static void addIdleHandler(final MessageQueue.IdleHandler handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(handler);
        } else {
            // Posting makes the registration happen later and asynchronously. An add followed by a
            // remove from the same background thread still run in that order.
            instance.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(handler);
                }
            });
        }
    }

    public static void removeIdleHandler(final MessageQueue.IdleHandler handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().removeIdleHandler(handler);
        } else {
            instance.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().removeIdleHandler(handler);
                }
            });
        }
    }

}
