/*
 * Dagger member injector for RechargePrepaidRepository that fetches a RestServices from its
 * provider and assigns it to the repository's restService field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargePrepaidRepository_MembersInjector
        implements MembersInjector<RechargePrepaidRepository> {
  public final Provider<RestServices> restServiceProvider;

  public RechargePrepaidRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<RechargePrepaidRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new RechargePrepaidRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(RechargePrepaidRepository instance) {
    // The provider is queried once per injectMembers call, so injecting the same repository again
    // can replace restService with whatever the provider's scope returns then.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(RechargePrepaidRepository instance, RestServices restService) {
    // Direct field assignment, so restService must remain accessible from this package.
    // injectMembers delegates here.
    instance.restService = restService;
  }
}
