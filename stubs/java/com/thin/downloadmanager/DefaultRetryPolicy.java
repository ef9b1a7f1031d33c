/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager), which Maven Central does not
 * serve: DefaultRetryPolicy, timeouts and retries of a download.
 */
package com.thin.downloadmanager;

/**
 * Starts with a 5 second connect and read timeout and allows one retry after a network error,
 * with the timeout doubled for it.
 */
public class DefaultRetryPolicy {

    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_MAX_RETRIES = 1;
    private static final float DEFAULT_BACKOFF_MULT = 1f;

    private int mCurrentTimeoutMs = DEFAULT_TIMEOUT_MS;
    private int mCurrentRetryCount;

    public DefaultRetryPolicy() {
    }

    int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /**
     * Counts a retry and grows the timeout for it; false once the retries are used up.
     */
    boolean retry() {
        if (mCurrentRetryCount >= DEFAULT_MAX_RETRIES) {
            return false;
        }
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * DEFAULT_BACKOFF_MULT);
        return true;
    }
}
