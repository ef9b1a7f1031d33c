/*
 * Holds the module instance because providesOkHttp is not static; each get builds a fresh
 * OkHttpClient with new interceptors, so sharing one client rests on the component caching this
 * factory's result.
 */
package bg.lorririo.mobile.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RestServicesApiModule_ProvidesOkHttpFactory implements Factory<OkHttpClient> {
    public final RestServicesApiModule module;

    public RestServicesApiModule_ProvidesOkHttpFactory(RestServicesApiModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(this.module.providesOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(RestServicesApiModule module) {
        return new RestServicesApiModule_ProvidesOkHttpFactory(module);
    }
}
