/*
 * Dagger members injector that fills NemesisEventsRepository's restService field from a Provider
 * of RestServices.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NemesisEventsRepository_MembersInjector implements MembersInjector<NemesisEventsRepository> {
  public final Provider<RestServices> restServiceProvider;

  public NemesisEventsRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<NemesisEventsRepository> create(Provider<RestServices> restServiceProvider) {
    return new NemesisEventsRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(NemesisEventsRepository instance) {
    // Each injection asks the provider for an instance, so sharing depends on how the provider is
    // scoped.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static entry point that assigns the field directly, also usable without an injector instance.
   */
  public static void injectRestService(NemesisEventsRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
