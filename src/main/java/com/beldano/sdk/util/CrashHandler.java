package com.beldano.sdk.util;

import android.util.Log;

import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.EventData;

/**
 * Records an uncaught exception as a "sys.exception" event, then hands the crash on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time instead of chaining to itself.
        if (current == this) return;
        defaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            eventsBean.event = Constants.EventKey.SYS_EXCEPTION;
            eventsBean.properties.put("exception", Log.getStackTraceString(e));
            MMKVUtils.saveEventData(eventsBean);
        } catch (Throwable saveError) {
            Log.e(LogTool.TAG_PUBLIC, "crash event not saved", saveError);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
