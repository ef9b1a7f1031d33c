/*
 * First screen of the app. It invalidates the cached text timestamp after an app update, then asks
 * the presenter for configurable texts since the saved timestamp and routes the user on the reply.
 * A successful non-empty reply may set the default language and is stored. It then opens
 * maintenance if the maintenance flag is true, or login otherwise. A failed or empty reply opens
 * maintenance. Each branch of onConfigurableTextsReceived starts the next screen and finishes this
 * one.
 */
package bg.lorririo.mobile.ui.base.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.maintenance.MaintenanceActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.huawei.hms.push.HmsMessaging;

import java.util.List;

public class SplashScreen extends BaseActivity implements SplashScreenContract.View {

    public static final String TAG = SplashScreen.class.getSimpleName();
    public SplashScreenContract.Presenter mPresenter;
    public SharedPreferenceManager mSharedPreferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(SplashScreen.this);

        // Runs before the request, so a timestamp removed after an update is already gone when it
        // is read below.
        checkVersionUpdate();

        mPresenter = new SplashScreenPresenter(SplashScreen.this);
        mPresenter.getConfigurableTexts(mSharedPreferenceManager.getConfigTextsTimestamp());
    }

    @Override
    public void onConfigurableTextsReceived(List<ConfigTextEntity> result, boolean isSuccess) {
        Log.d(TAG, "onConfigurableTextsReceived: result = " + result);
        // An empty list is treated like a failure and leads to maintenance, not login.
        if (isSuccess && result != null && !result.isEmpty()) {
            // The server default is applied only when the user has not chosen a language yet,
            // and before the texts are stored under the current language.
            if (mSharedPreferenceManager.getCurrentLanguage().isEmpty()) {
                handleDefaultLanguage(result);
            }
            TextsConfigManager.getInstance().updateStrings(this, result);
            mSharedPreferenceManager.saveConfigTextsTimestamp();
            TextsStorage.getInstance().saveTexts(this, result);

            for (ConfigTextEntity textEntity : result) {
                // The flag is read from the bg_BG value of the maintenance_page_enabled entry,
                // ignoring case, so "TRUE" also opens maintenance.
                if (textEntity.getCode().equalsIgnoreCase("maintenance_page_enabled")) {
                    if (textEntity.getValue("bg_BG").equalsIgnoreCase("true")) {
                        Log.d("", "");
                        openMaintenanceScreen();
                        return;
                    }
                }
            }

            // Reached when no entry switches maintenance on, including when the flag entry is
            // absent.
            openLoginScreen();
        } else {
            Log.d("", "");
            openMaintenanceScreen();
        }
    }

    /**
     * Turns the built-in version name into an integer by dropping its dots and compares it with
     * the stored version; a newer build removes the saved text timestamp.
     */
    private void checkVersionUpdate() {
        int currentVersionName;
        String versionName = "1.12.2";

        try {

            // drop any suffix after a space, e.g. a build flavour label
            if (versionName.matches(".*[a-z].*")) {
                String[] versionNameSplited = versionName.split(" ");
                versionName = versionNameSplited[0];
            }
            // For example, "1.12.2" becomes "1122", so a stored version of 1121 clears the
            // timestamp while 1122 keeps it.
            currentVersionName = Integer.valueOf(versionName.replaceAll("\\.", ""));

            if (mSharedPreferenceManager.getVersion() < currentVersionName) {
                mSharedPreferenceManager.removeConfigTextsTimestamp();
            }

        } catch (Exception e) {
            // A name that is still not numeric, e.g. "1.12.2-rc" giving "1122-rc", makes valueOf
            // throw, so the error is logged and the timestamp kept.
            Log.e(TAG, "Error parsing app versions", e);
        }
    }

    @Override
    public void startHuaweiPushServiceIfNeeded() {
        // Huawei specific
        HmsMessaging.getInstance(this).setAutoInitEnabled(true);
    }

    /**
     * Saves and applies the bg_BG value of each default_language entry; if there are several such
     * entries, the last non-empty one wins.
     */
    private void handleDefaultLanguage(List<ConfigTextEntity> result) {
        for (ConfigTextEntity configTextEntity : result) {
            if (configTextEntity.getCode().equalsIgnoreCase("default_language")) {
                String defaultLanguage = configTextEntity.getValue("bg_BG");
                // A value of BG in any case is stored as RU, and an empty value changes nothing.
                if (defaultLanguage.equalsIgnoreCase("BG"))
                    defaultLanguage = "RU";
                if (!TextUtils.isEmpty(defaultLanguage)) {
                    mSharedPreferenceManager.saveCurrentLanguage(defaultLanguage);
                    LocaleHelper.setLocale(SplashScreen.this, defaultLanguage);
                }
            }
        }

    }

    private void openLoginScreen() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Extras from the intent that launched this screen are passed on to the login screen.
        if (getIntent().getExtras() != null) {
            loginIntent.putExtras(getIntent().getExtras());
        }
        startActivity(loginIntent);
        finish();
    }

    private void openMaintenanceScreen() {
        // Unlike login, the maintenance screen receives no extras.
        Intent maintenanceIntent = new Intent(this, MaintenanceActivity.class);
        startActivity(maintenanceIntent);
        finish();
    }
}
