/*
 * Fills the restService field of a TroubleTicketRepository from a Provider, which is how the
 * repository's constructor gets its RestServices. injectMembers takes one value from the provider
 * per call, while injectRestService does only the field write and works without an injector
 * instance.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TroubleTicketRepository_MembersInjector implements MembersInjector<TroubleTicketRepository> {
  public final Provider<RestServices> restServiceProvider;

  public TroubleTicketRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<TroubleTicketRepository> create(Provider<RestServices> restServiceProvider) {
    return new TroubleTicketRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(TroubleTicketRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(TroubleTicketRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
