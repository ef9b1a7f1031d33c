/*
 * Dagger members injector for EidRepository. It keeps a Provider of RestServices, and
 * injectMembers asks that provider for a value and writes it into the repository's restService
 * field through the static injectRestService. The provider is queried on every injectMembers call;
 * nothing is cached here.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EidRepository_MembersInjector implements MembersInjector<EidRepository> {
  public final Provider<RestServices> restServiceProvider;

  public EidRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<EidRepository> create(Provider<RestServices> restServiceProvider) {
    return new EidRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(EidRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(EidRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
