/*
 * Queues one download through the ThinDownloadManager library and reports the outcome to a
 * presenter. getInstance creates the wrapper and the library manager together, so it must run
 * before downloadFile, because downloadFile uses the static library manager. Success and failure
 * both reach the presenter with request code 139. Success passes the destination Uri through
 * onDataReceived, and failure passes a string resource through onErrorReceived.
 */
package bg.lorririo.mobile.data.download;

import android.net.Uri;
import android.util.Log;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

public class DownloadManager {

    public static DownloadManager mDownloadManager;
    public static ThinDownloadManager mThinDownloadManager;


    /**
     * Synchronized so that concurrent first calls cannot create two wrappers. The library manager
     * is created only in this branch, together with the first wrapper.
     */
    public static synchronized DownloadManager getInstance() {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager();
            mThinDownloadManager = new ThinDownloadManager();
        }

        return mDownloadManager;
    }

    public void downloadFile(Uri uri, Uri destinationUri, BaseContract.Presenter presenter) {
        DownloadRequest downloadRequest = new DownloadRequest(uri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        final Uri downloadedUri = downloadRequest.getDestinationURI();
                        // Passes the Uri stored on the finished request to the presenter. Both
                        // callbacks use the same code 139, so the presenter tells success from
                        // failure by which method it receives.
                        presenter.onDataReceived(139, downloadedUri);
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        Log.e("DEBUG", "Error downloading file!!!!");
                        // The library's errorCode and errorMessage are not passed on. The
                        // presenter gets only the fixed error string resource.
                        presenter.onErrorReceived(139, R.string.error_downloading_file);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {

                    }
                });
        Log.e("DEBUG", "Start DOWNLOADING:" + uri.toString());
        // Queues the request. The outcome reaches the presenter only through the listener attached
        // above.
        mThinDownloadManager.add(downloadRequest);
    }
}
