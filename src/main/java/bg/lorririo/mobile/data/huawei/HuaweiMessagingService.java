/*
 * Receives push-token refreshes from Huawei Mobile Services and saves each new token through
 * SharedPreferenceManager.
 */
package bg.lorririo.mobile.data.huawei;

import android.text.TextUtils;
import android.util.Log;

import bg.lorririo.mobile.util.SharedPreferenceManager;

import com.huawei.hms.push.HmsMessageService;

public class HuaweiMessagingService extends HmsMessageService {
    public static final String TAG = "HuaweiService";

    @Override
    public void onNewToken(String s) {
        Log.i(TAG, "received refresh token");
        // Null or empty tokens are skipped, so this code leaves any stored token unchanged.
        if(!TextUtils.isEmpty(s)) {
            // save token
            SharedPreferenceManager.getInstance(getApplicationContext()).saveHuaweiToken(s);
        }
    }

}
