/*
 * Single no-argument callback that tells its listener a report has finished.
 */
package com.beldano.sdk.callback;

public interface ReportFinishListener {

    void onReportFinish();
}
