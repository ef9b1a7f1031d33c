/*
 * Dagger members injector for MobileServicesRepository. It keeps a RestServices provider, and
 * injectMembers writes one provided instance into the repository's public restService field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileServicesRepository_MembersInjector
    implements MembersInjector<MobileServicesRepository> {
  public final Provider<RestServices> restServiceProvider;

  public MobileServicesRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<MobileServicesRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new MobileServicesRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(MobileServicesRepository instance) {
    // A new value is requested from the provider on each injection, so its binding decides whether
    // repositories share one service.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(
      MobileServicesRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
