/*
 * Dagger factory for Retrofit: each get first pulls an OkHttpClient from okHttpClientProvider,
 * then passes it to the static providesRetrofit, which builds a new Retrofit with a fresh Gson.
 * checkNotNull rejects a null result with a NullPointerException.
 */
package bg.lorririo.mobile.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestServicesApiModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
    public final Provider<OkHttpClient> okHttpClientProvider;

    public RestServicesApiModule_ProvidesRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(RestServicesApiModule.providesRetrofit(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(Provider<OkHttpClient> okHttpClientProvider) {
        return new RestServicesApiModule_ProvidesRetrofitFactory(okHttpClientProvider);
    }
}
