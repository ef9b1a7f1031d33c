package bg.lorririo.mobile.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens web addresses outside the app.
 */
public class InternetBrowserUtils {

    private static final String TAG = "InternetBrowserUtils";

    /**
     * Opens the URL in the browser, asking it for a new tab rather than reusing the app's one. An
     * address without a scheme gets "https://". Nothing opens for an empty URL or when no app can
     * open it; the latter is only logged.
     */
    public static void openNewTabWindow(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }
        String address = url.trim();
        Uri uri = Uri.parse(address);
        if (uri.getScheme() == null) {
            uri = Uri.parse("https://" + address);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app can open " + uri, e);
        }
    }
}
