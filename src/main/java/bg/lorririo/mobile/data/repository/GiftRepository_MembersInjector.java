/*
 * Dagger members injector for GiftRepository. injectMembers takes a RestServices from the stored
 * provider and assigns it to the repository's restServices field through the static
 * injectRestServices. Each injectMembers call asks the provider again, and this class caches no
 * value itself.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftRepository_MembersInjector implements MembersInjector<GiftRepository> {
  public final Provider<RestServices> restServicesProvider;

  public GiftRepository_MembersInjector(Provider<RestServices> restServicesProvider) {
    this.restServicesProvider = restServicesProvider;
  }

  public static MembersInjector<GiftRepository> create(Provider<RestServices> restServicesProvider) {
    return new GiftRepository_MembersInjector(restServicesProvider);
  }

  @Override
  public void injectMembers(GiftRepository instance) {
    injectRestServices(instance, restServicesProvider.get());
  }

  public static void injectRestServices(GiftRepository instance, RestServices restServices) {
    instance.restServices = restServices;
  }
}
