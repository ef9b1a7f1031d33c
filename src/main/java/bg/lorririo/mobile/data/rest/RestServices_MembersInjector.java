/*
 * Fills the restServicesApi and context fields of a RestServices object from two providers.
 * injectMembers sets the API first and the context second, taking a new value from each provider
 * on every call. The two static inject methods each do a single field write and work without an
 * injector instance.
 */
package bg.lorririo.mobile.data.rest;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestServices_MembersInjector implements MembersInjector<RestServices> {
  public final Provider<RestServicesApi> restServicesApiProvider;

  public final Provider<Context> contextProvider;

  public RestServices_MembersInjector(
      Provider<RestServicesApi> restServicesApiProvider, Provider<Context> contextProvider) {
    this.restServicesApiProvider = restServicesApiProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RestServices> create(
      Provider<RestServicesApi> restServicesApiProvider, Provider<Context> contextProvider) {
    return new RestServices_MembersInjector(restServicesApiProvider, contextProvider);
  }

  @Override
  public void injectMembers(RestServices instance) {
    injectRestServicesApi(instance, restServicesApiProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectRestServicesApi(
      RestServices instance, RestServicesApi restServicesApi) {
    instance.restServicesApi = restServicesApi;
  }

  public static void injectContext(RestServices instance, Context context) {
    instance.context = context;
  }
}
