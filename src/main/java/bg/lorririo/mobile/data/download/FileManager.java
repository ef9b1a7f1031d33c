/*
 * Works with files in the public Downloads directory: it checks whether a file exists, builds the
 * Uri a file is written to or shared from, and opens a file in an outside app. openFileIntent gets
 * the MIME type from getMimeType, puts the Uri and type into a VIEW intent, and shows it through a
 * chooser.
 */
package bg.lorririo.mobile.data.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.PermissionUtils;

import java.io.File;

public class FileManager {

    public static boolean isFileExists(String fileNameHandler) {
        boolean result;
        try {
            // Returns false both when the file is absent and when a NullPointerException is raised
            // while building or checking the path.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + fileNameHandler);
            result = file.exists();
        } catch (NullPointerException npe){
            result = false;
        }

        return result;
    }


    public static Uri getDestinationUri(final String fileName, boolean useFileProvider, Context context) {
        File pathName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (useFileProvider) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + "/" + fileName);
                return FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
            }
            return Uri.parse("file:///" + pathName + "/" + fileName);
        }
        return Uri.parse(pathName + "/" + fileName);
    }

    public static String getMimeType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // The result is null when the platform map does not know the extension. A Uri without an
        // extension yields an empty extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public static void openFileIntent(final Uri uri, final Context context) {
        final String mime = getMimeType(uri);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets the chosen viewer open a content Uri produced by the
        // FileProvider branch of getDestinationUri.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri, mime);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent chooser = Intent.createChooser(i, context.getString(R.string.file_open_with));
        // Runs before startActivity, so whatever it sets up for the Uri on the inner intent is in
        // place before a viewer opens.
        PermissionUtils.grantAllUriPermissions(context, i, uri);
        context.startActivity(chooser);
    }
}
