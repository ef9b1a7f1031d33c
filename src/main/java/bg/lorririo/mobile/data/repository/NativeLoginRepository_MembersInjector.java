/*
 * Dagger members injector that sets NativeLoginRepository's public restService field from a
 * Provider of RestServices.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeLoginRepository_MembersInjector implements MembersInjector<NativeLoginRepository> {
  public final Provider<RestServices> restServiceProvider;

  public NativeLoginRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<NativeLoginRepository> create(Provider<RestServices> restServiceProvider) {
    return new NativeLoginRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(NativeLoginRepository instance) {
    // Calls provider.get() on every injection, so whether repositories share one RestServices
    // depends on that provider's scope.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static so a component can assign the field directly without building an injector first.
   */
  public static void injectRestService(NativeLoginRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
