/*
 * Callback that receives progress against a total, and any transfer error.
 */
package com.beldano.sdk.net.frame.progress;

public interface ProgressListener {
    void onProgress(long progress, long total);

    void onError(Throwable error);
}
