/*
 * Dagger factory for RestServicesApi that caches nothing itself: each get asks retrofitProvider
 * for a Retrofit and passes it to the static RestServicesApiModule.providesApiService, so no
 * module instance is held. A null result throws a NullPointerException with the message shown.
 */
package bg.lorririo.mobile.data.di.module;

import bg.lorririo.mobile.data.rest.RestServicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServicesApiModule_ProvidesApiServiceFactory implements Factory<RestServicesApi> {
    public final Provider<Retrofit> retrofitProvider;

    public RestServicesApiModule_ProvidesApiServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RestServicesApi get() {
        return Preconditions.checkNotNull(RestServicesApiModule.providesApiService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RestServicesApi> create(Provider<Retrofit> retrofitProvider) {
        return new RestServicesApiModule_ProvidesApiServiceFactory(retrofitProvider);
    }
}
