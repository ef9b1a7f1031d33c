/*
 * Dagger members injector for LeasingRepository. injectMembers takes a RestServices from the
 * provider and stores it in the repository's public restService field through the static
 * injectRestService.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeasingRepository_MembersInjector implements MembersInjector<LeasingRepository> {
  public final Provider<RestServices> restServiceProvider;

  public LeasingRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<LeasingRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new LeasingRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(LeasingRepository instance) {
    // The provider is asked anew on each injection, so whether instances share a service depends
    // on its binding.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(LeasingRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
