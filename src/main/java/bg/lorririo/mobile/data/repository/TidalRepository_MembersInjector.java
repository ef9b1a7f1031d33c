/*
 * Writes a RestServices taken from its provider into the public restService field of a
 * TidalRepository. injectMembers takes one value per call and passes it to the static
 * injectRestService, which does the assignment.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TidalRepository_MembersInjector implements MembersInjector<TidalRepository> {
  public final Provider<RestServices> restServiceProvider;

  public TidalRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<TidalRepository> create(Provider<RestServices> restServiceProvider) {
    return new TidalRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(TidalRepository instance) {
    // The provider is queried on every injection.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(TidalRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
