/*
 * Dagger factory for EonService that caches nothing itself: each get asks retrofitProvider for a
 * Retrofit and hands it to the static providesEonApi, so no module instance is needed. A null
 * result throws a NullPointerException with the message shown.
 */
package bg.lorririo.mobile.data.di.module;

import bg.lorririo.mobile.data.rest.EonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServicesApiModule_ProvidesEonApiFactory implements Factory<EonService> {
    public final Provider<Retrofit> retrofitProvider;

    public RestServicesApiModule_ProvidesEonApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public EonService get() {
        return Preconditions.checkNotNull(RestServicesApiModule.providesEonApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EonService> create(Provider<Retrofit> retrofitProvider) {
        return new RestServicesApiModule_ProvidesEonApiFactory(retrofitProvider);
    }
}
