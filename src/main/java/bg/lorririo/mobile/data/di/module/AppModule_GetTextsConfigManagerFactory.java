/*
 * Dagger factory that produces a TextsConfigManager by calling getTextsConfigManager on the
 * AppModule instance it holds; every get runs that method again, and a null result throws a
 * NullPointerException carrying the message shown.
 */
package bg.lorririo.mobile.data.di.module;

import bg.lorririo.mobile.util.helper.TextsConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetTextsConfigManagerFactory implements Factory<TextsConfigManager> {
    public final AppModule module;

    public AppModule_GetTextsConfigManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public TextsConfigManager get() {
        return Preconditions.checkNotNull(this.module.getTextsConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TextsConfigManager> create(AppModule module) {
        return new AppModule_GetTextsConfigManagerFactory(module);
    }
}
