package bg.lorririo.mobile.data.di.module;

import android.content.Context;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.util.NotificationsUtil;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-level bindings. It holds the App instance that creates the component, so the Context
 * handed to repositories, RestServices and the mock responses is the application itself and never
 * an Activity.
 */
@Module
public class AppModule {

    public final App mApp;

    public AppModule(App app) {
        mApp = app;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mApp;
    }

    /**
     * Hands out the process-wide TextsConfigManager, so injected activities and code calling
     * TextsConfigManager.getInstance() read the same overrides.
     */
    @Provides
    @Singleton
    public TextsConfigManager getTextsConfigManager() {
        return TextsConfigManager.getInstance();
    }

    @Provides
    @Singleton
    public NotificationsUtil provideNotificationsUtil() {
        return new NotificationsUtil();
    }
}
