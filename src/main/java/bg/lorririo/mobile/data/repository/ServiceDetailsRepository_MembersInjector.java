/*
 * Assigns a RestServices value from a provider to a ServiceDetailsRepository's public field for
 * the dependency injection framework. injectMembers fetches from the provider on every call, so
 * whether instances share one RestServices depends on how that provider is scoped, and then
 * delegates to the static injectRestService.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceDetailsRepository_MembersInjector
    implements MembersInjector<ServiceDetailsRepository> {
  public final Provider<RestServices> restServiceProvider;

  public ServiceDetailsRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ServiceDetailsRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new ServiceDetailsRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ServiceDetailsRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(ServiceDetailsRepository instance,
      RestServices restService) {
    instance.restService = restService;
  }
}
