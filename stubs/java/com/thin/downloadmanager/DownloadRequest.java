/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager), which Maven Central does not
 * serve: DownloadRequest, one file to download.
 */
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * What to download, where to, how urgently, and whom to tell. The setters return the request, so
 * they chain.
 */
public class DownloadRequest {

    /**
     * Queued requests start in order of priority, HIGH first, and in the order added within one
     * priority.
     */
    public enum Priority {
        NORMAL,
        HIGH
    }

    private final Uri mUri;
    private Uri mDestinationUri;
    private Priority mPriority = Priority.NORMAL;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListenerV1 mStatusListener;
    /**
     * Set by ThinDownloadManager.add.
     */
    int mDownloadId;
    long mSequence;

    /**
     * Only http and https addresses can be downloaded.
     */
    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        mUri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * A file path, with or without the file:// scheme. Missing parent folders are created.
     */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        mDestinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        mStatusListener = statusListener;
        return this;
    }

    public Uri getDestinationURI() {
        return mDestinationUri;
    }

    Uri getUri() {
        return mUri;
    }

    Priority getPriority() {
        return mPriority;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return mStatusListener;
    }
}
