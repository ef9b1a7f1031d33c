/*
 * Stand-in for the Huawei Mobile Services push SDK (com.huawei.hms.push), which Maven Central does
 * not serve: HmsMessaging, the push switches of the app. Without the real SDK no push token is
 * ever requested; the switch is only remembered.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One per process. The automatic-initialisation switch is kept in the app's preferences, as a
 * setting that outlives the process.
 */
public class HmsMessaging {

    private static final String PREFERENCES_NAME = "hms_messaging";
    private static final String KEY_AUTO_INIT_ENABLED = "auto_init_enabled";

    private static HmsMessaging sInstance;

    private final SharedPreferences mPreferences;

    private HmsMessaging(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging(context);
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_AUTO_INIT_ENABLED, enabled).apply();
    }
}
