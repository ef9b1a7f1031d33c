/*
 * Copies a RestServices from its provider into the public restService field of a
 * ServiceSettingsRepository. injectMembers asks the provider for a value and hands it to the
 * static injectRestService, which can also be called directly with an instance already in hand.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceSettingsRepository_MembersInjector implements MembersInjector<ServiceSettingsRepository> {
  public final Provider<RestServices> restServiceProvider;

  public ServiceSettingsRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ServiceSettingsRepository> create(Provider<RestServices> restServiceProvider) {
    return new ServiceSettingsRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ServiceSettingsRepository instance) {
    // get() is called again on each injection, so whether repositories share one RestServices
    // depends on the provider.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(ServiceSettingsRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
