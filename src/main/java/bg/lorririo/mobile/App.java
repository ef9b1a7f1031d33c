/*
 * Application subclass that applies a saved language to every context it hands out, updates the
 * security provider through Google Play services, builds the Dagger component and exposes it and
 * the application context through static fields. Android calls attachBaseContext before onCreate,
 * so the locale is set on the base context first, and getAppComponent and getAppContext return
 * null until onCreate has assigned them.
 */
package bg.lorririo.mobile;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import bg.lorririo.mobile.data.di.component.AppComponent;
import bg.lorririo.mobile.data.di.component.DaggerAppComponent;
import bg.lorririo.mobile.data.di.module.AppModule;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class App extends Application {

    public static AppComponent mAppComponent;

    public static Context context;

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context in one configured for the saved language, so resources looked up
        // through this application use it from the start.
        String language = LocaleHelper.getPersistedLanguage(base);
        super.attachBaseContext(LocaleHelper.onAttach(base, language));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change hands the app a fresh configuration, so the saved language is
        // applied again rather than left to the system's.
        String language = LocaleHelper.getPersistedLanguage(this);
        LocaleHelper.setLocale(this, language);
    }

    public static Context getAppContext() {
        return App.context;
    }

    public static AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the Dagger graph is built, so the provider is already updated when the graph
        // first creates network objects.
        installTls12();
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(this);
        // Falls back to "RU" when nothing usable is stored, whether the stored value is null or
        // empty.
        String defaultLocale = TextUtils.isEmpty(preferenceManager.getCurrentLanguage()) ? "RU" : preferenceManager.getCurrentLanguage();
        LocaleHelper.setLocale(this, defaultLocale);

        initializeInjector();

        // Set on every process start, not only on the first install.
        preferenceManager.setFirstLaunch(true);
        // Assigned last, so getAppContext returns null to anything it reaches earlier in onCreate.
        context = getApplicationContext();
    }

    private void initializeInjector() {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    private void installTls12() {
        try {
            // If Play services needs repair, a system notification lets the user fix it; if it is
            // missing, the exception is swallowed and the app keeps the device's own provider.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller can't install
            // security providers.
        }
    }
}
