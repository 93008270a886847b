/*
 * Formats log lines that name the calling class, method, file and line number, and sends them to
 * Android's Log. The i, w and d methods print only while isDebug is true, but every e method
 * prints whatever isDebug holds. Each public method builds its text with createLog and hands it to
 * printLog, which picks the Log level and the tag.
 */
package com.beldano.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class LogTool {


    private static final String TAG = "wtj";
    /**
     * Error-level lines are written under this tag, and every other level uses TAG. It is public
     * and not final, so other code can reassign it.
     */
    public static String TAG_PUBLIC = TAG+"public";

    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;

    /**
     * Set once from Kits.Package.isDebug when the class loads. It is volatile, so a value assigned
     * later from any thread is seen by the next logging call.
     */
    public static volatile boolean isDebug = false;

    static {
        isDebug = Kits.Package.isDebug();
    }

    public static void i(String tag, String string) {
        if (isDebug) {
            printLog(INFO, createLog(tag, string));
        }
    }

    public static void i(String string) {
        if (isDebug) {
            printLog(INFO, createLog("", string));
        }
    }

    public static void w(String tag, String string) {
        if (isDebug) {
            printLog(WARN, createLog(tag, string));
        }
    }

    public static void w(String string) {
        if (isDebug) {
            printLog(WARN, createLog("", string));
        }
    }

    public static void d(String tag, String string) {
        if (isDebug) {
            printLog(DEBUG, createLog(tag, string));
        }
    }

    public static void d(String string) {
        if (isDebug) {
            printLog(DEBUG, createLog("", string));
        }
    }

    public static void e(String string) {
        printLog(ERROR, createLog("", string));

    }

    /**
     * Writes twice: once under TAG with the full stack trace, then once as a formatted line under
     * TAG_PUBLIC. A null throwable logs an empty message.
     */
    public static void e(Throwable e) {
        String string = e == null ? "" : e.getMessage();
        Log.e(TAG, string, e);
        printLog(ERROR, createLog("", string));
    }

    public static void e(String tag, Throwable e) {
        Log.e(TAG, tag, e);
        printLog(ERROR, createLog(tag, e == null ? "" : e.getMessage()));
    }

    public static void e(String tag, String string) {
        printLog(ERROR, createLog(tag, string == null ? "" : string));
    }

    /**
     * A type that matches no case prints nothing.
     */
    private static void printLog(int type, String logStr) {
        switch (type) {
            case INFO:
                Log.i(TAG, logStr);
                break;
            case VERBOSE:
                Log.v(TAG, logStr);
                break;
            case DEBUG:
                Log.d(TAG, logStr);
                break;
            case WARN:
                Log.w(TAG, logStr);
                break;
            case ERROR:
                Log.e(TAG_PUBLIC, logStr);
                break;
        }
    }


    private static String createLog(String tag, String string) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Takes a fixed stack depth, meant to be the code that called the public LogTool method.
        // Adding another method layer between that caller and createLog changes which frame gets
        // reported.
        StackTraceElement targetStackTraceElement = stackTraceElements[4];
        String className = targetStackTraceElement.getClassName();
        // Keeps only the simple class name, so "com.example.net.Client" becomes "Client". A nested
        // class keeps its "Outer$Inner" form, because the split is only on dots.
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1];
        }
        String methodName = targetStackTraceElement.getMethodName();
        String fileName = targetStackTraceElement.getFileName();
        int lineNumber = targetStackTraceElement.getLineNumber();

        StringBuilder log = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            log.append(tag);
        }
        // Example: tag "net", message "ok" and a caller Client.send at Client.java:42 give
        // "net=>>at [Client.send(Client.java:42)] ----> ok". An empty tag leaves the line starting
        // with "=>>".
        log.append("=>>")
                .append("at ")
                .append("[")
                .append(className)
                .append(".")
                .append(methodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")
                .append("] ----> ").append(string);
        return log.toString();
    }


    /**
     * Goes through e, so the stack trace is printed at error level under TAG_PUBLIC, with TAG as
     * the line prefix.
     */
    public static void printStack() {
        if (isDebug) {
            e(TAG, "调用堆栈" + Log.getStackTraceString(new Exception()));
        }
    }
}
