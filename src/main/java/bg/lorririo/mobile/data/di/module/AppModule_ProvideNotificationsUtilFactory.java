/*
 * Dagger factory that produces a NotificationsUtil by calling provideNotificationsUtil on the
 * AppModule instance it holds; every get runs that method again, and a null result throws a
 * NullPointerException carrying the message shown.
 */
package bg.lorririo.mobile.data.di.module;

import bg.lorririo.mobile.util.NotificationsUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNotificationsUtilFactory implements Factory<NotificationsUtil> {
    public final AppModule module;

    public AppModule_ProvideNotificationsUtilFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public NotificationsUtil get() {
        return Preconditions.checkNotNull(this.module.provideNotificationsUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotificationsUtil> create(AppModule module) {
        return new AppModule_ProvideNotificationsUtilFactory(module);
    }
}
