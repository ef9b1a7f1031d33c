/*
 * Static helpers for runtime permissions. The check methods report whether a permission is
 * granted. The request methods ask the system through ActivityCompat with a request code that
 * comes back in the activity's permission-result callback. grantAllUriPermissions shares a URI
 * with every activity that can handle a given intent. The class is abstract and has only static
 * members, so it is used without instances.
 */
package bg.lorririo.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public abstract class PermissionUtils {
    public static final String READ_PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
    public static final String READ_PHONE_NUMBERS_PERMISSION = "android.permission.READ_PHONE_NUMBERS";
    public static final String READ_SMS_PERMISSION = "android.permission.RECEIVE_SMS";

    /**
     * Request codes passed to the request methods so the result callback can tell which request it
     * is answering. They must stay distinct from each other.
     */
    public static final int PERMISSION_WRITE_STORAGE_RESULT_CODE = 101;
    public static final int PERMISSION_READ_PHONE_STATE_RESULT_CODE = 102;
    public static final int PERMISSION_SMS_RESULT_CODE = 103;

    /**
     * Returns false when a request had to be made. The user's answer arrives later and
     * asynchronously, so the caller has to continue in the result callback. On true, nothing is
     * requested.
     */
    public static boolean checkAndRequestPermission(int permissionResultCode, String permission, AppCompatActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(activity, permissionResultCode, permission);
            return false;
        }
        return true;
    }

    public static boolean checkIfPermissionIsGranted(String permission, AppCompatActivity activity) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPhoneStatePermission(Context context){
        return ContextCompat.checkSelfPermission(context, READ_PHONE_STATE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPhoneNumbersPermission(Context context){
        return ContextCompat.checkSelfPermission(context, READ_PHONE_NUMBERS_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Grants both read and write on the URI to each package with an activity matching the intent
     * under MATCH_DEFAULT_ONLY. This covers handlers whose target is not known in advance. When
     * nothing matches, nothing is granted.
     */
    public static void grantAllUriPermissions(Context context, Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static void requestPermission(AppCompatActivity activity, int permissionResultCode, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionResultCode);
    }

    /**
     * All permissions in the array share one request code, so the callback gets their results
     * together.
     */
    public static void requestPermissions(AppCompatActivity activity, int permissionResultCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, permissionResultCode);
    }
}
