/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager), which Maven Central does not
 * serve: DownloadStatusListenerV1, the callbacks of one download.
 */
package com.thin.downloadmanager;

/**
 * Called on the main thread. Exactly one of onDownloadComplete and onDownloadFailed ends a
 * download; onProgress may come any number of times before it.
 */
public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest downloadRequest);

    /**
     * errorCode is the HTTP status for a server error answer, 1001 when the destination cannot be
     * written, or 1002 when the server cannot be reached after the retries.
     */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /**
     * totalBytes is -1 when the server does not send the length, and progress is then -1 too.
     */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
