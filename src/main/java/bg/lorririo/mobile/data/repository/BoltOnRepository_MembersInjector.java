/*
 * Fills in BoltOnRepository's dependency after construction: injectMembers asks the provider for a
 * RestServices and passes it to the static injectRestService, which only writes the field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that assigns the provider's RestServices to BoltOnRepository's public
 * restService field.
 */
public final class BoltOnRepository_MembersInjector implements MembersInjector<BoltOnRepository> {
  public final Provider<RestServices> restServiceProvider;

  public BoltOnRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<BoltOnRepository> create(Provider<RestServices> restServiceProvider) {
    return new BoltOnRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(BoltOnRepository instance) {
    // The provider is queried on every call, so whether repositories share one RestServices
    // depends on the provider's scope.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static, so a RestServices can be written without going through a provider.
   */
  public static void injectRestService(BoltOnRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
