/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager), which Maven Central does not
 * serve: ThinDownloadManager, a small download queue. The transfer is done with OkHttp 3.
 */
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads requests on a few background threads, the higher priority first, and reports to
 * each request's listener on the main thread. The body is written to "<destination>.part" and
 * renamed onto the destination only when complete, so a failed download never leaves a partial
 * file under the final name. Network errors are retried as the request's retry policy allows;
 * an HTTP error answer is not retried.
 */
public class ThinDownloadManager {

    /**
     * The destination is missing, is not a file path, or could not be written.
     */
    private static final int ERROR_FILE_ERROR = 1001;
    /**
     * The server could not be reached or the transfer broke off, after the allowed retries.
     */
    private static final int ERROR_CONNECTION_FAILED = 1002;

    private static final int DEFAULT_THREAD_POOL_SIZE = 3;
    private static final int BUFFER_SIZE = 8 * 1024;

    private static final OkHttpClient sBaseClient = new OkHttpClient();

    private final AtomicInteger mNextDownloadId = new AtomicInteger(1);
    private final AtomicLong mNextSequence = new AtomicLong();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor mExecutor;

    public ThinDownloadManager() {
        int threads = Math.max(1, Math.min(DEFAULT_THREAD_POOL_SIZE, Runtime.getRuntime().availableProcessors()));
        mExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the request and returns its download id, unique within this manager.
     */
    public int add(DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        request.mDownloadId = mNextDownloadId.getAndIncrement();
        request.mSequence = mNextSequence.getAndIncrement();
        mExecutor.execute(new DownloadTask(request));
        return request.mDownloadId;
    }

    private final class DownloadTask implements Runnable, Comparable<DownloadTask> {
        private final DownloadRequest mRequest;
        private int mLastProgress = Integer.MIN_VALUE;

        DownloadTask(DownloadRequest request) {
            mRequest = request;
        }

        @Override
        public int compareTo(DownloadTask other) {
            int byPriority = other.mRequest.getPriority().ordinal() - mRequest.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(mRequest.mSequence, other.mRequest.mSequence);
        }

        @Override
        public void run() {
            File destination = toFile(mRequest.getDestinationURI());
            if (destination == null) {
                fail(ERROR_FILE_ERROR, "The destination is not a file path: " + mRequest.getDestinationURI());
                return;
            }
            DefaultRetryPolicy retryPolicy = mRequest.getRetryPolicy() != null
                    ? mRequest.getRetryPolicy() : new DefaultRetryPolicy();
            while (true) {
                try {
                    download(destination, retryPolicy.getCurrentTimeout());
                    return;
                } catch (HttpError e) {
                    fail(e.mCode, e.getMessage());
                    return;
                } catch (FileError e) {
                    fail(ERROR_FILE_ERROR, e.getMessage());
                    return;
                } catch (IOException e) {
                    if (!retryPolicy.retry()) {
                        fail(ERROR_CONNECTION_FAILED, String.valueOf(e.getMessage()));
                        return;
                    }
                }
            }
        }

        private void download(File destination, int timeoutMs) throws IOException {
            OkHttpClient client = sBaseClient.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            Request httpRequest = new Request.Builder().url(mRequest.getUri().toString()).build();
            try (Response response = client.newCall(httpRequest).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpError(response.code(), "HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new HttpError(response.code(), "HTTP " + response.code() + " without a body");
                }
                File parent = destination.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new FileError("Cannot create the folder " + parent);
                }
                File partFile = new File(destination.getPath() + ".part");
                long total = body.contentLength();
                long downloaded = 0;
                try (InputStream in = body.byteStream(); OutputStream out = openOutput(partFile)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        writeTo(out, buffer, read, partFile);
                        downloaded += read;
                        progress(total, downloaded);
                    }
                } catch (IOException e) {
                    //noinspection ResultOfMethodCallIgnored
                    partFile.delete();
                    throw e;
                }
                if (destination.exists() && !destination.delete() || !partFile.renameTo(destination)) {
                    //noinspection ResultOfMethodCallIgnored
                    partFile.delete();
                    throw new FileError("Cannot move the download to " + destination);
                }
                complete();
            }
        }

        private OutputStream openOutput(File file) throws FileError {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new FileError("Cannot write " + file + ": " + e.getMessage());
            }
        }

        private void writeTo(OutputStream out, byte[] buffer, int length, File file) throws FileError {
            try {
                out.write(buffer, 0, length);
            } catch (IOException e) {
                throw new FileError("Cannot write " + file + ": " + e.getMessage());
            }
        }

        /**
         * Posts only when the whole percentage changes, or on every chunk when the length is
         * unknown.
         */
        private void progress(long total, long downloaded) {
            final int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
            if (percent >= 0 && percent == mLastProgress) {
                return;
            }
            mLastProgress = percent;
            final DownloadStatusListenerV1 listener = mRequest.getStatusListener();
            if (listener != null) {
                final long totalBytes = total > 0 ? total : -1;
                mMainHandler.post(() -> listener.onProgress(mRequest, totalBytes, downloaded, percent));
            }
        }

        private void complete() {
            final DownloadStatusListenerV1 listener = mRequest.getStatusListener();
            if (listener != null) {
                mMainHandler.post(() -> listener.onDownloadComplete(mRequest));
            }
        }

        private void fail(final int errorCode, final String errorMessage) {
            final DownloadStatusListenerV1 listener = mRequest.getStatusListener();
            if (listener != null) {
                mMainHandler.post(() -> listener.onDownloadFailed(mRequest, errorCode, errorMessage));
            }
        }
    }

    /**
     * A plain path ("/sdcard/Download/a.pdf") or a file:// URI; anything else gives null.
     */
    private static File toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = uri.getPath();
        return path == null || path.isEmpty() ? null : new File(path);
    }

    /**
     * The server answered with an error status; not retried.
     */
    private static final class HttpError extends IOException {
        final int mCode;

        HttpError(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /**
     * The destination could not be written; not retried.
     */
    private static final class FileError extends IOException {
        FileError(String message) {
            super(message);
        }
    }
}
